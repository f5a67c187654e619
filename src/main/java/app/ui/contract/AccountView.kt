/*
 * Screen contract that takes three string values through setters, exposes a PlacesAdapter and
 * offers a save callback.
 */
package app.ui.contract

import app.contacts.list.PlacesAdapter

interface AccountView : ScreenView {

    fun setEmail(phoneNumber: String)
    fun setPhoneNumber(alias: String)
    val passwordState: PlacesAdapter
    fun onSave()
    fun setPassword(value: String)
}
