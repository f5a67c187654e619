/*
 * Logs a user in with the given credentials. On success it asks the user controller to resolve the
 * login for the user's firebaseId, and a LoginResultHandler finishes the work and calls the task
 * callback.
 */
package app.usecase

import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import shared.text.LogMessageBuilder

class LoadAccountLambda internal constructor(
        private val useCase: SyncAccountUseCase,
        private val username: String,
        private val password: String,
        private val userKey: String,
        private val authToken: String) : Function1<(Result<MyUser>) -> Unit, Unit> {

    override fun invoke(taskCallback: (Result<MyUser>) -> Unit) {
        val loginResult = this.useCase.userController!!.login(username, password, userKey, authToken)
        if (loginResult is SuccessResult<MyUser>) {
            val myUser = loginResult.value
            this.useCase.userController.resolveLogin(myUser.firebaseId, this.userKey,
                    LoginResultHandler(myUser, this.useCase, this.userKey, taskCallback))
        } else {
            // Any result that is not a SuccessResult is cast to ErrorResult. Its exception goes to
            // LogMessageBuilder.sendError together with the callback, and no handler is built.
            val error = (loginResult as ErrorResult).exception
            LogMessageBuilder.sendError(error, taskCallback)
        }
    }
}
