/*
 * Screen contract that shows an image for PhonePrefixCountries, clears it, and returns an image
 * Uri or null.
 */
package app.ui.screen

import android.net.Uri
import app.model2.PhonePrefixCountries

interface ShareNavigator: BaseScreen {
    fun showImage(phonePrefixCountries: PhonePrefixCountries)
    fun clearImage()
    fun getImageUri(): Uri?
}
