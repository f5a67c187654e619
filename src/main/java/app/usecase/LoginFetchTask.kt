/*
 * Signs a user in with the country id, phone and credentials. It then signs into Firebase with the
 * returned user's firebaseId and the same credentials, handing the original callback to
 * LoginRecoveryCallback. A failed sign-in reaches the callback directly as an ErrorResult.
 */
package app.usecase

import app.model2.Country
import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class LoginFetchTask(
    private val useCase: LoginUseCase,
    private val country: Country,
    private val phone: String,
    private val credentials: String
) : ((Result<MyUser>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<MyUser>) -> Unit) {
        when (val result = useCase.userController.signIn(country.id, phone, credentials)) {
            is SuccessResult -> {
                val user = result.value
                // If the signed-in user has no firebaseId, firebaseId!! throws
                // NullPointerException, and nothing here catches it.
                useCase.userController.signInToFirebase(
                    user.firebaseId!!,
                    credentials,
                    LoginRecoveryCallback(
                        user,
                        useCase,
                        credentials,
                        country,
                        taskCallback,
                        phone
                    )
                )
            }
            is ErrorResult -> taskCallback(ErrorResult(result.exception))
        }
    }
}
