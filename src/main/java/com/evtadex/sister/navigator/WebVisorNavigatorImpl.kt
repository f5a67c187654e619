/*
 * Shows a WebVisorFragment for the intent's "url" extra, which must be present or !! throws, with
 * dark mode off unless "use_dark_mode" is set.
 */
package com.evtadex.sister.navigator

import app.ui.fragment.WebVisorFragment
import com.evtadex.sister.R

class WebVisorNavigatorImpl : BaseNavigatorImpl() {

    override fun setupView() {
        val url = intent.getStringExtra("url")!!
        val androidUseDark = intent.getBooleanExtra("use_dark_mode", false)
        replaceFragment(R.id.fl_container, WebVisorFragment.newInstance(url, androidUseDark))
    }

}
