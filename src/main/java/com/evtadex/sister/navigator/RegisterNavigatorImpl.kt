package com.evtadex.sister.navigator

import android.app.Activity
import android.content.Intent
import app.extensions.startLoginNavigator
import app.extensions.startSisterActivity
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.ui.fragment.RegisterView2
import app.ui.screen.RegisterRouter
import app.util.fromIntent
import app.util.putPhonePrefixCountries
import com.evtadex.sister.R

/**
 * Hosts the registration wizard. The intent's extras (phone prefix countries, and the country and
 * phone when they are known) become the screen's arguments.
 */
class RegisterNavigatorImpl : BaseNavigatorImpl(), RegisterRouter {

    private val countries get() = PhonePrefixCountries.fromIntent(intent)!!

    override fun setupView() {
        val view = RegisterView2().apply { arguments = intent.extras }
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, view, view.title).commit()
    }

    /** The account was created and signed in. */
    override fun onPickerOpened() = startSisterActivity()

    /** The country row of the phone step: the picker returns the chosen country. */
    override fun onPickerClosed() {
        startActivityForResult(
            Intent(this, CountrySelectorNavigatorImpl::class.java).putPhonePrefixCountries(countries),
            REQUEST_COUNTRY
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_COUNTRY || resultCode != Activity.RESULT_OK || data == null) return
        val country = Country.fromIntent(data) ?: return
        val view = supportFragmentManager.findFragmentById(R.id.fl_container) as? RegisterView2 ?: return
        view.presenter.selectedCountry.value = country
    }

    /** The phone already has an account: log in with it. */
    override fun onLocationPicked(country: Country, message: String) {
        startLoginNavigator(countries, country, message)
        finish()
    }

    companion object {
        private const val REQUEST_COUNTRY = 1003
    }
}
