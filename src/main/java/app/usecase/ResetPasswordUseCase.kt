package app.usecase

import app.api.AccountApi
import app.model2.MyUser
import app.result.Result
import app.result.SuccessResult

/**
 * Sets a new password for a phone whose ownership Firebase phone sign-in proved with an ID token;
 * the server answers the account signed in on this device, whose session is stored.
 */
class ResetPasswordUseCase(private val userController: AccountApi) : BaseUseCase2<MyUser>() {

    fun resetPassword(
        countryTwoLetterCode: String,
        phone: String,
        password: String,
        firebaseToken: String,
        callback: (Result<MyUser>) -> Unit
    ) = execute(callback) {
        val result = userController.resetPassword(countryTwoLetterCode, phone, password, firebaseToken)
        if (result is SuccessResult) userController.setUser(result.value)
        it(result)
    }
}
