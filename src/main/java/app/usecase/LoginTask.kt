/*
 * Registers a new user through signUp, passing an empty string as the last argument. It then signs
 * into Firebase with the user's firebaseId and the email, in the position LoginFetchTask uses for
 * credentials, with LoginSuccessHandler completing the login. A signUp failure reaches
 * taskCallback as an ErrorResult carrying the same exception.
 */
package app.usecase

import app.model2.MyUser
import app.model2.PhonePrefixCountries
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class LoginTask(
    private val useCase: UserSyncUseCase,
    private val token: String,
    private val email: String,
    private val phone: String,
    private val name: String,
    private val countryCode: String,
    private val prefixCountries: PhonePrefixCountries
) : ((Result<MyUser>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<MyUser>) -> Unit) {
        when (val result = useCase.userController.signUp(token, email, phone, name, countryCode, "")) {
            is SuccessResult -> {
                val user = result.value
                // If signUp returned a user without a firebaseId, firebaseId!! throws
                // NullPointerException, and nothing here catches it.
                useCase.userController.signInToFirebase(
                    user.firebaseId!!,
                    email,
                    LoginSuccessHandler(
                        user,
                        useCase,
                        email,
                        prefixCountries,
                        taskCallback,
                        phone
                    )
                )
            }
            is ErrorResult -> taskCallback(ErrorResult(result.exception))
        }
    }
}
