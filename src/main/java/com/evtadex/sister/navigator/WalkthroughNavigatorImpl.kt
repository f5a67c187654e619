/*
 * Hosts the walkthrough screen and turns its swipe gestures into navigation. setupView must run
 * before mView is read. It copies the first-time flag from the launching intent into the
 * fragment's arguments. A left swipe opens registration using the phone-prefix data carried by the
 * intent. A right swipe either starts the main activity or just closes this one, depending on
 * another intent flag.
 */
package com.evtadex.sister.navigator

import android.os.Bundle
import app.model2.PhonePrefixCountries
import app.ui.fragment.WalkthroughView
import app.ui.screen.WalkthroughNavigator
import app.extensions.readPhonePrefixCountries
import app.extensions.startRegisterNavigator
import app.extensions.startSisterActivity
import com.evtadex.sister.R
import com.evtadex.sister.helper.PermissionHelper

class WalkthroughNavigatorImpl : BaseNavigatorImpl(), WalkthroughNavigator, PermissionHelper.PermissionResultCallback {

    internal lateinit var mView: WalkthroughView

    companion object {
        const val KEY_WALK_OPENED_FIRST_TIME = "walk_opened_for_the_first_time" // boolean
        const val KEY_WALK_OPENS_HOME_NAVIGATOR = "walk_opens_home_navigator_on_finish" // boolean
    }

    override fun setupView() {
        // A missing extra counts as the first time.
        val isFirstTime = intent.getBooleanExtra(KEY_WALK_OPENED_FIRST_TIME, true)
        mView = WalkthroughView().also {
            it.arguments = Bundle().apply { putBoolean(KEY_WALK_OPENED_FIRST_TIME, isFirstTime) }
        }
        replaceFragment(R.id.fl_container, mView)
    }

    override fun onSwipeLeft() {
        // The !! throws if the launching intent carries no phone-prefix data, so every launcher of
        // this screen must supply it.
        val prefix = PhonePrefixCountries.readPhonePrefixCountries(intent)!!
        startRegisterNavigator(prefix, null, null)
    }

    override fun onSwipeRight() {
        // Defaults to true, so a caller must pass false explicitly for a right swipe to only
        // finish this activity.
        val openHome = intent.getBooleanExtra(KEY_WALK_OPENS_HOME_NAVIGATOR, true)
        if (openHome) {
            startSisterActivity()
        } else {
            finish()
        }
    }

    override fun onResult(permissions: List<String>) {

    }
}
