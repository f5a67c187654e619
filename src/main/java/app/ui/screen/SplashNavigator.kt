package app.ui.screen

import android.net.Uri
import app.model2.PhonePrefixCountries

/**
 * Host of the splash screen: it goes on to the welcome screen with the countries (logged out) or
 * to the main screen (logged in), and holds the deep link the app was opened with.
 */
interface SplashNavigator : BaseScreen {
    fun showCountries(countries: PhonePrefixCountries)
    fun currentDeepLink(): Uri?
    fun clearDeepLink()
    fun openMainScreen()
}
