/*
 * Screen contract that shows, updates and dismisses a country alert, with shown and hidden
 * callbacks.
 */
package app.ui.screen

import app.model2.Country

interface DialogNavigator :BaseScreen {
    fun dismissAlert()
    fun showAlert(country: Country, message: String)
    fun updateAlert(country: Country, message: String)
    fun onAlertShown()
    fun onAlertHidden()
}
