/*
 * Navigation fragment rooted at a TabMenuView, with a factory for the floating bar state used
 * alongside it. Each action lambda reads the presenter's mainActivityInterface2 only when invoked,
 * so a null interface at tap time turns the tap into a no-op instead of a crash.
 */
package com.evtadex.sister.navigator

import androidx.fragment.app.Fragment
import app.ui.components.NavBarState
import app.ui.fragment.TabMenuView
import app.navigation.BaseNavigationFragment
import app.navigation.StartAlertAction
import app.home.ViewModelPresenter
import app.util.dismissDialog
import com.evtadex.sister.component.FloatingNavigationBar.NavButton

class ViewPagerMenuNavigatorFragment : BaseNavigationFragment() {
    override fun createRootFragment(): Fragment {
        return TabMenuView()
    }


    companion object {
        /**
         * The first button is Back when isRoot and Close otherwise. The first action then
         * dismisses the dialog for a root screen or refreshes otherwise. The second action always
         * refreshes, and the third opens search.
         */
        fun createNavBarState(basePresenter: ViewModelPresenter<*, *>, isRoot: Boolean): NavBarState {
            return NavBarState(
                    true,
                    if (isRoot) NavButton.Back else NavButton.Close,
                    NavButton.Profile,
                    if (isRoot) {
                        {
                            basePresenter.mainActivityInterface2?.dismissDialog()
                        }
                    } else {
                        {
                            basePresenter.mainActivityInterface2?.onRefresh()
                        }
                    },
                    { basePresenter.mainActivityInterface2?.onRefresh() },
                    { basePresenter.mainActivityInterface2?.showSearch() },
                    StartAlertAction(basePresenter)
            )
        }
    }

}
