/*
 * Forces a user token refresh when defaultValue is true. Otherwise it refreshes only when the
 * stored user has no picture. In every case it then calls back with Unit.
 */
package app.usecase

import shared.text.LogMessageBuilder

class TokenRefreshLambda internal constructor(
        private val owner: ClearSessionUseCase,
        private val defaultValue: Boolean) : Function1<(Unit) -> Unit, Unit> {

    operator override fun invoke(taskCallback: (Unit) -> Unit) {
        if (this.defaultValue) {
            this.owner.tracker!!.debug("ForceTokenMyUserRefreshOnMissingFieldsUseCase", "Forcing user token refresh to re authenticate as requested")
            this.owner.userController!!.refresh()
        } else {
            val user = this.owner.userController!!.getUser()
            // A non-null picture is logged as complete referral data, and no refresh is made.
            if (user.picture != null) {
                this.owner.tracker!!.info("ForceTokenMyUserRefreshOnMissingFieldsUseCase", LogMessageBuilder.startMessage("User data complete, available referral ").append(user.picture).toString())
            } else {
                this.owner.tracker!!.debug("ForceTokenMyUserRefreshOnMissingFieldsUseCase", "Missing user referral data, forcing network token refresh")
                this.owner.userController.refresh()
            }
        }
        taskCallback(Unit)
    }
}
