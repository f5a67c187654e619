/*
 * Screen contract with validity, login and checking queries, an editable email, a submit toggle
 * and keyboard hiding.
 */
package app.ui.contract

interface SettingsView : ScreenView {

    fun isValid(): Boolean
    fun isLoggedIn(): Boolean
    fun isChecking(): Boolean

    var email: String

    fun setSubmitEnabled(value: Boolean)
    fun hideKeyboard()
}
