/*
 * Switches the user controller to the given user id and resets that user, then reports
 * SuccessResult in every case.
 */
package app.usecase

import app.result.Result
import app.result.SuccessResult

class SetUserLambda internal constructor(
        private val owner: ClearUserUseCase,
        private val userId: String) : Function1<(Result<Unit>) -> Unit, Unit> {

    operator override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        // If the id already matches currentUserId, nothing is changed.
        if (this.userId != this.owner.userController!!.currentUserId) {
            this.owner.userController.setUserId(this.userId)
            this.owner.userController.resetUser(this.userId)
        }
        taskCallback(SuccessResult(Unit))
    }
}
