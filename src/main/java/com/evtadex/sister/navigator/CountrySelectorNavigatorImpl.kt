/*
 * Runs the country picker: setupView copies the PhonePrefixCountries from the launching intent
 * into CountrySelectorView's arguments, and showLocation returns the chosen Country to the caller
 * as an OK result before closing.
 */
package com.evtadex.sister.navigator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.ui.fragment.CountrySelectorView
import app.ui.screen.CountrySelectorNavigator
import app.util.fromIntent
import app.util.putCountry
import app.util.putPhonePrefixCountries
import com.evtadex.sister.R

class CountrySelectorNavigatorImpl : BaseNavigatorImpl(), CountrySelectorNavigator {

    override fun showLocation(countrySelected: Country) {
        val intent = Intent()
        intent.putCountry(countrySelected)
        // The result intent carries only the selected country, written with putCountry.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setupView() {
        // Throws if the launching intent carries no PhonePrefixCountries.
        val phonePrefixCountries = PhonePrefixCountries.fromIntent(intent)!!
        replaceFragment(
            R.id.fl_container,
            CountrySelectorView().apply {
                arguments = Bundle().apply {
                    putPhonePrefixCountries(phonePrefixCountries)
                }
            })
    }
}
