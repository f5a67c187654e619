/*
 * Puts a TermsAndConditionsView into fl_container; confirm opens the url_privacy page and cancel
 * opens the url_terms_and_conditions page, each in the web viewer.
 */
package com.evtadex.sister.navigator

import app.ui.fragment.TermsAndConditionsView
import app.image.bitmap.ResourceHelper
import app.ui.screen.TermsAndConditionsNavigator
import app.extensions.startWebVisorNavigator
import com.evtadex.sister.R

class TermsAndConditionsNavigatorImpl : BaseNavigatorImpl(), TermsAndConditionsNavigator {

    override fun setupView() {
        replaceFragment(R.id.fl_container, TermsAndConditionsView())
    }

    override fun confirm() = startWebVisorNavigator(ResourceHelper.getString(R.string.url_privacy))

    override fun cancel() = startWebVisorNavigator(ResourceHelper.getString(R.string.url_terms_and_conditions))

}
