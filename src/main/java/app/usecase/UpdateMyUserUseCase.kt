/*
 * Applies a profile delta to the account and publishes it as NewRemoteMyUserDelta on the event
 * bus. The caller is answered afterwards.
 */
package app.usecase

import app.api.AccountApi
import app.model2.UserProfile
import e.a.c.util.EventBus
import com.evtadex.domain.NewRemoteMyUserDelta

class UpdateMyUserUseCase(
        private val eventHelper: EventBus,
        private val userController: AccountApi) : BaseUseCase<Unit>() {

    fun updateMyUser(myUserDelta: UserProfile, callback: (Unit) -> Unit) {
        execute(callback) {
            userController.setUserProfile(myUserDelta)
            eventHelper.send(
                NewRemoteMyUserDelta::class.java.simpleName,
                NewRemoteMyUserDelta(myUserDelta)
            )
            // Runs only after both the store and the publish return; an exception in either skips
            // this line.
            it.invoke(Unit)
        }
    }
}
