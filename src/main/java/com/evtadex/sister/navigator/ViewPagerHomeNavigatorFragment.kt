/*
 * Navigation fragment whose stack starts from a new HomeFragment as its root screen.
 */
package com.evtadex.sister.navigator

import androidx.fragment.app.Fragment
import app.ui.fragment.HomeFragment
import app.navigation.BaseNavigationFragment

class ViewPagerHomeNavigatorFragment : BaseNavigationFragment() {
    override fun createRootFragment(): Fragment {
        return HomeFragment()
    }
}
