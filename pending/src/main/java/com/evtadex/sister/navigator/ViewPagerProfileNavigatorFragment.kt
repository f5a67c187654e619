package com.evtadex.sister.navigator

import androidx.fragment.app.Fragment
import app.ui.components.NavBarState
import app.ui.fragment.MyProfileView
import app.navigation.BaseNavigationFragment
import app.navigation.StartAlertAction
import app.home.ViewModelPresenter
import app.extensions.dismissDialog
import com.evtadex.sister.component.FloatingNavigationBar.NavButton

class ViewPagerProfileNavigatorFragment : BaseNavigationFragment() {
    override fun createRootFragment(): Fragment {
        return MyProfileView()
    }

    companion object {
        /**
         * The Menu button clears the back stack. isRoot swaps the second button between Back and
         * Close.
         */
        fun buildNavigationBar(basePresenter: ViewModelPresenter<*, *>, isRoot: Boolean): NavBarState {
            return NavBarState(
                    base = true,
                    firstButton = NavButton.Menu,
                    secondButton = if (isRoot) NavButton.Back else NavButton.Close,
                    onFirstButtonTap = { basePresenter.mainActivityInterface()?.clearBackStack() },
                    onSecondButtonTap = { basePresenter.mainActivityInterface()?.onRefresh() },
                    onThirdButtonTap = if (isRoot) {
                        { basePresenter.mainActivityInterface()?.dismissDialog() }
                    } else {
                        { basePresenter.mainActivityInterface()?.onRefresh() }
                    }, onFourthButtonTap = StartAlertAction(basePresenter)
            )
        }
    }
}
