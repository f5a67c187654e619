package app.home

import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.screen.MapOverlayController
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

/**
 * Screen for a disabled device. It passes itself as the HostContext to DeviceDisabledLogoutHelper.
 */
class DeviceDisabledPresenter : ViewModelPresenter<ScreenView, MapOverlayController>(),
    NavBarStateProvider, HostContext {
    private val router: NavBarState = NavBarState.DEFAULT

    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)

    private val settingsUseCase = createUseCase { it.createSettingsUseCase() }
    private val deviceInfoUseCase = createUseCase { it.createDeviceInfoUseCase() }
    private val alarmStatusUseCase = createUseCase { it.createAlarmStatusUseCase() }
    private val contactsUseCase = createUseCase { it.createContactsUseCase() }
    private val notificationUseCase = createUseCase { it.createNotificationUseCase() }
    private val locationUseCase = createUseCase { it.createLocationUseCase() }
    private val sirenUseCase = createUseCase { it.createSirenUseCase() }
    private val reportsRepository = useCaseValue { it.createSettingsStore() }

    override fun onResume() {
        super.onResume()
        val lifecycle = view.lifecycle
        // Registers the helper again on every resume, using the view's current lifecycle and the
        // tracker.
        deviceLogoutHelper.register(lifecycle, tracker)
    }

    override fun getNavBarState() = router
}
