/*
 * ViewModel-hosting contract whose state reports one of three credential stages, with setters for
 * the country and a nullable phone, and a callback for each user action.
 */
package app.ui.contract

import app.model2.Country

interface CredentialView : ViewModelHost {
    enum class CredentialState {
        PHONE,
        PASSWORD,
        WRONG_PASSWORD
    }

    val state: CredentialState

    fun setCountry(country: Country)
    fun setPhone(value: String?)
    fun onNext()
    fun onPhoneSubmit()
    fun onWrongPassword()
    fun onSubmitCode()
    fun onForgotPassword()
}
