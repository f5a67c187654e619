/*
 * ViewModel-hosting contract that shows an alias, toggles a button and exposes a phone number.
 */
package app.ui.contract

interface PhoneView : ViewModelHost {
    fun showAlias(message: String)
    fun setButtonEnabled(value: Boolean)
    val phoneNumber: String
}
