/*
 * Runs the profile tab. On lazy start it loads settings and pushes the user into eventQueue. Each
 * time view observers are refreshed, it registers the device-disabled logout helper and maps the
 * connectivity route rank to isLargeScreen.
 */
package app.home

import androidx.lifecycle.LifecycleOwner
import app.data.live.DistinctLiveData
import app.model2.MyUser
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.screen.MapOverlayController
import app.usecase.AcknowledgePurchasesUseCase
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper
import com.evtadex.sister.navigator.ViewPagerProfileNavigatorFragment

class ProfileTabFragment : ViewModelPresenter<ScreenView, MapOverlayController>(), NavBarStateProvider, HostContext {


    val navigator = ViewPagerProfileNavigatorFragment.createNavBarState(this, true)
    override fun getNavBarState() = navigator
    val eventQueue =
        DistinctLiveData<MyUser>()
    val isLargeScreen =
        DistinctLiveData(false)

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        // The `view!!` call means this must run only while the fragment has a view, and the helper
        // is registered against that view's lifecycle.
        deviceLogoutHelper.register(view!!.lifecycle, tracker)
        (
            connectivityMonitor.routes.state
        ).observe {
            // Only a rank of 25 or more sets the flag: rank 24 gives false and rank 25 gives true.
            isLargeScreen.update(it.getRank() >= 25)
        }
    }

    /**
     * Gets this fragment as its HostContext, for logger, lifecycle queue and activity.
     */
    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)
    private val profileFactoryResult = createUseCase { it.getSettingsUseCase() }

    override fun onLazyStart() {
        super.onLazyStart()
        profileFactoryResult.loadSettings {
            eventQueue.update(it)
        }
    }

    /**
     * Like the other use cases, it works on the scheduler and delivers its results on the main
     * thread.
     */
    val redeemPointsUseCase = createUseCase { AcknowledgePurchasesUseCase(it.getRepositoryH(), it.modelComponent).apply {
        onResponse(it.mainThread)
        onRequest(it.scheduler)
    } }
}
