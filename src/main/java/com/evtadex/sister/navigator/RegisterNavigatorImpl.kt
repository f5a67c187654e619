package com.evtadex.sister.navigator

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

    /** The country row of the phone step. */
    override fun onPickerClosed() {
        startActivity(Intent(this, CountrySelectorNavigatorImpl::class.java).putPhonePrefixCountries(countries))
    }

    /** The phone already has an account: log in with it. */
    override fun onLocationPicked(country: Country, message: String) {
        startLoginNavigator(countries, country, message)
        finish()
    }
}
