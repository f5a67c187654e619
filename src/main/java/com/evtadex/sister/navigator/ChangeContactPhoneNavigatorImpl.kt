/*
 * Hosts ChangeContactPhoneView and exposes two launch extras to it: contact_id, which must be
 * present, and is_secondary_phone, which defaults to false and is reread from the intent on each
 * access.
 */
package com.evtadex.sister.navigator

import app.ui.fragment.ChangeContactPhoneView
import app.ui.screen.ChangeContactPhoneNavigator
import com.evtadex.sister.R

class ChangeContactPhoneNavigatorImpl : BaseNavigatorImpl(), ChangeContactPhoneNavigator {

    override fun getContactId(): String = intent.getStringExtra("contact_id")!!

    override val isSecondaryPhone: Boolean
        get() = intent.getBooleanExtra("is_secondary_phone", false)

    override fun setupView() {
        replaceFragment(
            R.id.fl_container,
            ChangeContactPhoneView()
        )
    }
}
