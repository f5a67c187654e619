/*
 * Navigation fragment rooted at a MyProfileView, with a factory for its floating bar state. The
 * action lambdas look up mainActivityInterface2 when tapped and do nothing if it is null.
 */
package com.evtadex.sister.navigator

import androidx.fragment.app.Fragment
import app.ui.components.NavBarState
import app.ui.fragment.MyProfileView
import app.navigation.BaseNavigationFragment
import app.navigation.StartAlertAction
import app.home.ViewModelPresenter
import app.util.dismissDialog
import com.evtadex.sister.component.FloatingNavigationBar.NavButton

class ViewPagerProfileNavigatorFragment : BaseNavigationFragment() {
    override fun createRootFragment(): Fragment {
        return MyProfileView()
    }

    companion object {
        /**
         * The buttons are Menu, then Back (root) or Close (non-root). The first action clears the
         * back stack and the second refreshes. The third dismisses the dialog on a root screen and
         * refreshes otherwise.
         */
        fun createNavBarState(basePresenter: ViewModelPresenter<*, *>, isRoot: Boolean): NavBarState {
            return NavBarState(
                    true,
                    NavButton.Menu,
                    if (isRoot) NavButton.Back else NavButton.Close,
                    { basePresenter.mainActivityInterface2?.clearBackStack() },
                    { basePresenter.mainActivityInterface2?.onRefresh() },
                    if (isRoot) {
                        { basePresenter.mainActivityInterface2?.dismissDialog() }
                    } else {
                        { basePresenter.mainActivityInterface2?.onRefresh() }
                    }, StartAlertAction(basePresenter)
            )
        }
    }
}
