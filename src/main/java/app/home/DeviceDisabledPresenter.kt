/*
 * Presenter that builds several use cases through createUseCase and a settings store through
 * useCaseValue, and hands itself as host context to a DeviceDisabledLogoutHelper. The helper is
 * registered again on every resume, against the view's lifecycle and the tracker. The nav bar
 * state is always the default one.
 */
package app.home

import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.screen.MapOverlayController
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

class DeviceDisabledPresenter : ViewModelPresenter<ScreenView, MapOverlayController>(),
    NavBarStateProvider, HostContext {
    private val router: NavBarState = NavBarState.DEFAULT

    /**
     * The helper keeps this presenter as its host context and is built once with the presenter.
     */
    val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)

    val settingsUseCase = createUseCase { it.createClearSessionUseCase() }
    val deviceInfoUseCase = createUseCase { it.createUserCommandUseCase() }
    val alarmStatusUseCase = createUseCase { it.createUserDataUseCase() }
    val contactsUseCase = createUseCase { it.createNotifyReferralCodeUseCase() }
    internal val notificationUseCase = createUseCase { it.createEmergencyNumberUseCase() }
    val locationUseCase = createUseCase { it.createAppInfoUseCase() }
    val geocoderUseCase = createUseCase { it.createGetAddressFromLocationUseCase() }
    val reportsRepository = useCaseValue { it.provideSettingsStore() }

    override fun onResume() {
        super.onResume()
        // The view must already be attached by onResume; the !! throws if it is null.
        val lifecycle = view!!.lifecycle
        deviceLogoutHelper.register(lifecycle, tracker)
    }

    override fun getNavBarState() = router

}
