package app.usecase

import app.api.AccountApi
import app.model2.MyUser
import app.result.Result

/**
 * Sets a new password for a phone whose ownership Firebase phone sign-in proved with an ID token.
 */
class ResetPasswordUseCase(private val userController: AccountApi) : BaseUseCase2<MyUser>() {

    fun resetPassword(
        countryTwoLetterCode: String,
        phone: String,
        password: String,
        firebaseToken: String,
        callback: (Result<MyUser>) -> Unit
    ) = execute(callback) {
        it(userController.loginWith(countryTwoLetterCode, phone, password, firebaseToken))
    }
}
