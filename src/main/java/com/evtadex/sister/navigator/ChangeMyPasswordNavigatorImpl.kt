/*
 * Hosts ChangeMyPasswordView in fl_container and relies on BaseNavigatorImpl for everything else.
 */
package com.evtadex.sister.navigator

import app.ui.fragment.ChangeMyPasswordView
import app.ui.screen.ChangeMyPasswordNavigator
import com.evtadex.sister.R

class ChangeMyPasswordNavigatorImpl : BaseNavigatorImpl(), ChangeMyPasswordNavigator {

    override fun setupView() {
        replaceFragment(
            R.id.fl_container,
            ChangeMyPasswordView()
        )
    }
}
