/*
 * Calls execute on the owner's sessionState with a SplashLaunchAction bound to this activity and a
 * LogoutUseCase built from that same sessionState.
 */
package app.camera

import androidx.appcompat.app.AppCompatActivity
import app.usecase.LogoutUseCase
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

internal class SplashNavigation(private val owner: DeviceDisabledLogoutHelper, val activity: AppCompatActivity) : () -> Unit {

    override fun invoke() {
        val delegate = owner.sessionState
        delegate.execute(SplashLaunchAction(this), LogoutUseCase(delegate))
    }

}
