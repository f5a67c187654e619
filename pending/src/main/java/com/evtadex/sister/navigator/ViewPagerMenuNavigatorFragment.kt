package com.evtadex.sister.navigator

import androidx.fragment.app.Fragment
import app.ui.components.NavBarState
import app.ui.fragment.TabMenuView
import app.navigation.BaseNavigationFragment
import app.navigation.StartAlertAction
import app.home.ViewModelPresenter
import app.extensions.dismissDialog
import com.evtadex.sister.component.FloatingNavigationBar.NavButton

class ViewPagerMenuNavigatorFragment : BaseNavigationFragment() {
    override fun createRootFragment(): Fragment {
        return TabMenuView()
    }


    companion object {
        /**
         * isRoot picks the first button: Back dismisses the dialog, Close refreshes instead.
         */
        fun buildNavigationBar(basePresenter: ViewModelPresenter<*, *>, isRoot: Boolean): NavBarState {
            // Every tap goes through mainActivityInterface() with ?., so taps do nothing while it
            // returns null.
            return NavBarState(
                    base = true,
                    firstButton = if (isRoot) NavButton.Back else NavButton.Close,
                    secondButton = NavButton.Profile,
                    onFirstButtonTap = if (isRoot) {
                        {
                            basePresenter.mainActivityInterface()?.dismissDialog()
                        }
                    } else {
                        {
                            basePresenter.mainActivityInterface()?.onRefresh()
                        }
                    },
                    onSecondButtonTap = { basePresenter.mainActivityInterface()?.onRefresh() },
                    onThirdButtonTap = { basePresenter.mainActivityInterface()?.showSearch() },
                    onFourthButtonTap = StartAlertAction(basePresenter)
            )
        }
    }

}
