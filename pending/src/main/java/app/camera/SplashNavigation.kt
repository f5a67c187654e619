package app.camera

import androidx.appcompat.app.AppCompatActivity
import app.usecase.LogoutUseCase

/**
 * Logs out through the host's tracking delegate. SplashLaunchAction is passed as the follow-up
 * action.
 */
internal class SplashNavigation(private val owner: LogoutClickHandler, val activity: AppCompatActivity) : () -> Unit {

    override fun invoke() {
        val delegate = owner.host.trackingDelegate
        delegate.logout(SplashLaunchAction(this), LogoutUseCase(delegate))
    }

}
