/*
 * Maps each WelcomeNavigator callback to a destination instead of changing any header. Two
 * callbacks open web pages named by string resources. Two pass the launching intent's phone-prefix
 * data on to registration or to login, and one starts the terms screen.
 */
package com.evtadex.sister.navigator

import android.content.Intent
import android.os.Bundle
import app.model2.PhonePrefixCountries
import app.ui.fragment.WelcomeFragment
import app.image.bitmap.ResourceHelper
import app.ui.screen.WelcomeNavigator
import app.extensions.readPhonePrefixCountries
import app.extensions.startLoginNavigator
import app.extensions.startRegisterNavigator
import app.extensions.startWebVisorNavigator
import com.evtadex.sister.R

class WelcomeNavigatorImpl : BaseNavigatorImpl(), WelcomeNavigator {

    override fun setupView() {
        replaceFragment(R.id.fl_container, WelcomeFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is applied before the base class's onCreate runs.
        window.statusBarColor = ResourceHelper.getColor(R.color.primary_purple)
        super.onCreate(savedInstanceState)
    }

    override fun showHeader() {
        startWebVisorNavigator(ResourceHelper.getString(R.string.url_how_does_it_work))
    }

    override fun onHeaderTap() {
        // The !! throws if the intent has no phone-prefix data; the two nulls are passed on
        // unchanged.
        val phonePrefix = PhonePrefixCountries.readPhonePrefixCountries(intent)!!
        startRegisterNavigator(phonePrefix, null, null)
    }

    override fun hideHeader() {
        // Starts the terms screen as a plain activity with no extras.
        startActivity(Intent(this, TermsAndConditionsNavigatorImpl::class.java))
    }

    override fun refreshHeader() {
        // Same precondition as onHeaderTap: the phone-prefix data must be in the launching intent.
        val phonePrefix = PhonePrefixCountries.readPhonePrefixCountries(intent)!!
        startLoginNavigator(phonePrefix, null, null)
    }

    override fun collapseHeader() {
        startWebVisorNavigator(ResourceHelper.getString(R.string.url_what_is_sister))
    }

}
