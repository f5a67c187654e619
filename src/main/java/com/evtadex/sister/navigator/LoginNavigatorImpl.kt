package com.evtadex.sister.navigator

import android.app.Activity
import android.content.Intent
import app.extensions.startRegisterNavigator
import app.extensions.startSisterActivity
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.ui.fragment.LoginFragment
import app.ui.screen.LoginNavigator
import app.util.fromIntent
import app.util.putCountry
import app.util.putPhonePrefixCountries
import com.evtadex.sister.R
import com.evtadex.sister.presenter.LoginPresenter

/**
 * Hosts the login screen. The intent's extras (phone prefix countries, and the country and phone
 * when they are known) become the screen's arguments.
 */
class LoginNavigatorImpl : BaseNavigatorImpl(), LoginNavigator {

    private val countries get() = PhonePrefixCountries.fromIntent(intent)!!

    override fun setupView() {
        replaceFragment(R.id.fl_container, LoginFragment().apply { arguments = intent.extras })
    }

    override fun onLoginReady() = Unit

    override fun openMainScreen() = startSisterActivity()

    /** The country row: the picker returns the chosen country. */
    override fun onAlertHidden() {
        startActivityForResult(
            Intent(this, CountrySelectorNavigatorImpl::class.java).putPhonePrefixCountries(countries),
            REQUEST_COUNTRY
        )
    }

    /** Recover password for this country and phone. */
    override fun showAlert(country: Country, message: String) {
        startActivity(Intent(this, ForgotPasswordNavigatorImpl::class.java).putCountry(country).putExtra("phone", message))
    }

    /** The phone has no account: registration goes on with it. */
    override fun updateAlert(country: Country, message: String) {
        startRegisterNavigator(countries, country, message)
        finish()
    }

    override fun onAlertShown() = Unit

    override fun dismissAlert() = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_COUNTRY || resultCode != Activity.RESULT_OK || data == null) return
        val country = Country.fromIntent(data) ?: return
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_container) as? LoginFragment ?: return
        (fragment.presenter as LoginPresenter).selectCountry(country)
    }

    companion object {
        private const val REQUEST_COUNTRY = 1002
    }
}
