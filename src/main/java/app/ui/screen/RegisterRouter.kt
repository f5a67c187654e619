/*
 * Screen contract with picker open and close callbacks and a picked country with a message.
 */
package app.ui.screen

import app.model2.Country

interface RegisterRouter: BaseScreen {
    fun onPickerOpened()
    fun onPickerClosed()
    fun onLocationPicked(country: Country, message: String)
}
