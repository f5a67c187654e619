/*
 * Presenter that opens a WebVisorFragment for a given string through the host and reports a fixed
 * nav-bar state. That state is built once, from this presenter and false, when the presenter is
 * constructed, as is localCache from the shared DependencyContainer.
 */
package app.home

import app.container.DependencyContainer
import app.ui.screen.MapOverlayController
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.fragment.WebVisorFragment
import app.util.showFragment
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment

class MenuPresenter : ViewModelPresenter<ScreenView, MapOverlayController>(),
    NavBarStateProvider {

    val localCache = DependencyContainer.instance.createLocalCache()

    fun openScreen(s: String) {
        // The host must be attached here, or `!!` throws.
        host!!.showFragment(WebVisorFragment.newInstance(s, true))
    }

    private val screenType: NavBarState =
        ViewPagerMenuNavigatorFragment.createNavBarState(this, false)

    override fun getNavBarState() = screenType
}
