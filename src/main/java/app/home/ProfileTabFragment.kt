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


    override val navigator = ViewPagerProfileNavigatorFragment.create(this, true)
    private val eventQueue =
        DistinctLiveData<MyUser>()
    /**
     * Starts false until the first profile arrives.
     */
    private val isLargeScreen =
        DistinctLiveData(false)

    override fun refreshViewObservers2(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers2(viewLifecycleOwner)
        // Registered again on each observer refresh, with the view's lifecycle.
        deviceLogoutHelper.register(view.lifecycle, tracker)
        observe(
            getConnectivityMonitor().getProfileState().profile
        ) {
            // A rank of 25 or more counts as large: 30 gives true and 24 gives false. Distinct
            // live data skips repeated values.
            isLargeScreen.update(it.getRank() >= 25)
        }
    }

    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)
    private val profileFactoryResult = createUseCase { it.getSettingsUseCase() }

    override fun onLazyStart() {
        super.onLazyStart()
        // Loaded settings are pushed into eventQueue once lazy start runs.
        profileFactoryResult.loadSettings {
            eventQueue.update(it)
        }
    }

    private val profileViewPresenter = createUseCase { AcknowledgePurchasesUseCase(it.getRepositoryH(), it.provideModelComponent()).apply {
        onResponse(it.mainThread)
        onRequest(it.scheduler)
    } }
}
