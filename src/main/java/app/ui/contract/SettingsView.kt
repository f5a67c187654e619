package app.ui.contract

/**
 * isValid, isLoggedIn and isChecking are read-only here; only email is writable.
 */
interface SettingsView : ScreenView {

    val isValid: Boolean
    val isLoggedIn: Boolean
    val isChecking: Boolean

    var email: String

    fun setSubmitEnabled(value: Boolean)
    fun hideKeyboard()
}
