package com.evtadex.sister.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.model2.PhonePrefixCountries
import app.ui.fragment.SplashView
import app.ui.screen.SplashNavigator
import app.util.putPhonePrefixCountries
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity

/**
 * The launcher: shows the splash screen, whose presenter goes on to the welcome screen (logged
 * out) or to the main screen (logged in).
 */
class SplashNavigatorImpl : BaseNavigatorImpl(), SplashNavigator {

    override fun setupView() {
        replaceFragment(R.id.fl_container, SplashView())
    }

    override fun showCountries(countries: PhonePrefixCountries) {
        startActivity(Intent(this, WelcomeNavigatorImpl::class.java).putPhonePrefixCountries(countries))
        finish()
    }

    override fun currentDeepLink(): Uri? = intent.data

    override fun clearDeepLink() {
        intent.data = null
    }

    /** The deep link goes on to the main screen, which reads a monitoring token from it. */
    override fun openMainScreen() {
        startActivity(SisterActivity.createIntent(this).apply { data = intent.data })
        finish()
    }

    companion object {
        /** From a service, a widget or a logout: a new task that replaces the old one. */
        @JvmStatic
        fun createNewTaskIntent(context: Context): Intent = Intent(context, SplashNavigatorImpl::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        /** For notifications: back to the splash on top of the task. */
        @JvmStatic
        fun createClearTopIntent(context: Context): Intent = Intent(context, SplashNavigatorImpl::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
