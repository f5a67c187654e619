/*
 * Form screen contract with validity and enabled flags, plus methods that each show a message for
 * one field.
 */
package app.ui.contract

interface InputFieldView : ScreenView {
    fun setValid(value: Boolean)
    fun showEmailError(message: String)
    fun showCountry(message: String)
    fun setPasswordHint(message: String)
    fun setEnabled(value: Boolean)
    fun showPhone(message: String)
    fun showName(message: String)
    fun showMessage(message: String)
}
