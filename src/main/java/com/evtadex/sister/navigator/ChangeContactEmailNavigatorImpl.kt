/*
 * Hosts ChangeContactEmailView in fl_container and gives it the contact id from the launching
 * intent's contact_id extra, which must be present or getContactId throws.
 */
package com.evtadex.sister.navigator

import app.ui.fragment.ChangeContactEmailView
import app.ui.screen.ChangeContactEmailNavigator
import com.evtadex.sister.R

class ChangeContactEmailNavigatorImpl : BaseNavigatorImpl(), ChangeContactEmailNavigator {

    override fun getContactId(): String = intent.getStringExtra("contact_id")!!

    override fun setupView() {
        replaceFragment(
            R.id.fl_container,
            ChangeContactEmailView()
        )
    }
}
