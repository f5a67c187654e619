/*
 * Value-holding screen contract for phone registration. Its getValue returns the prefix-country
 * table together with a nullable chosen country and a nullable typed number. Callbacks cover next
 * and back navigation, showing and hiding the country list, text changes and submit.
 * RegistrationField names five form fields.
 */
package app.ui.contract

import app.model2.Country
import app.model2.PhonePrefixCountries

interface RegistrationView : ValueHolderView<RegistrationView.Input> {

    fun onNextClicked()
    fun onBackClicked()
    fun showCountries()
    fun hideCountries()
    fun onTextChanged(text: String?)
    fun onSubmit()

    data class Input(val phonePrefixCountries: PhonePrefixCountries,
                     val country: Country?,
                     val phoneNumber: String?) {
        override fun toString(): String {
            return "Input(phonePrefixCountries=$phonePrefixCountries, country=$country, phoneNumber=$phoneNumber)"
        }
    }

    enum class RegistrationField {
        PHONE,
        PASSWORD,
        EMAIL,
        NAME,
        REFERRER
    }
}
