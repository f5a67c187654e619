/*
 * Screen contract that can show a location for a given Country.
 */
package app.ui.screen

import app.model2.Country

interface CountrySelectorNavigator: BaseScreen {
    fun showLocation(country: Country)
}
