/*
 * Runs the home map screen: it keeps which card is open, the user's own monitoring, alarm state,
 * map markers for watched users, and the periodic presence polls and wake ups sent for them.
 * Lifecycle callbacks drive it. onCreate starts session-wide loads, onStart reads a deep-link
 * token and subscribes handlers to bus events, onResume attaches map helpers, receivers and
 * timers, and onPause and onStop tear them down again. Repository observers and use-case callbacks
 * feed values back through setMonitoringData, setCurrentMonitoring, setCardState and
 * updateMonitorsCard. Those calls share monitoringData, pendingMonitoringData, isAlarmActive and
 * cardState. The marker registry and the viewer presence state are each guarded by synchronizing
 * on their own object. registerResults must run before any permission request, and every onResume
 * must be matched by an onPause, because the battery helper accepts only one subscriber.
 */
package app.home

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.util.Base64
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.location.ActivityRecognitionClient
import standins.ActivityRecognitionStandIn
import com.google.android.gms.maps.GoogleMap
import com.evtadex.domain.CreateAlertFinishedEvent
import com.evtadex.domain.DeterrenceAlarmChangedEvent
import com.evtadex.domain.DidAddServerContactEvent
import com.evtadex.domain.DidRemoveServerContactEvent
import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.domain.DidStopMonitoringEvent
import com.evtadex.domain.DidTouchNearbyPoliceStationsMenuEvent
import com.evtadex.domain.DidUpdateServerContactEvent
import com.evtadex.domain.EmergencyAlarmChangedEvent
import com.evtadex.domain.UserMonitoringStoppedEvent
import com.evtadex.sister.ActivityActionAddMonitoringContact
import com.evtadex.sister.ActivityActionShowMonitoringLastRemoval
import com.evtadex.sister.ActivityActionStartEmergencyAlarm
import com.evtadex.sister.ActivityActionStartMonitoring
import com.evtadex.sister.ActivityActionStopEmergencyAlarm
import com.evtadex.sister.ActivityActionStopMonitoring
import com.evtadex.sister.ActivityActionSubscriptionExpired
import com.evtadex.sister.ActivityActionUpdateMonitoringList
import com.evtadex.sister.HomeAlertStarted
import com.evtadex.sister.HomeMonitorsContactsAddEvent
import com.evtadex.sister.HomeMonitorsContactsButtonEvent
import com.evtadex.sister.HomeMonitorsContactsGoPremiumEvent
import com.evtadex.sister.HomeMonitorsContactsRemoveEvent
import com.evtadex.sister.HomeMonitorsModifyFinishEvent
import com.evtadex.sister.HomeMonitorsModifyMonitoringContacts
import com.evtadex.sister.HomeMonitorsNoneButtonEvent
import com.evtadex.sister.HomeMonitorsRequestCallBackToMap
import com.evtadex.sister.HomeMonitorsRequestCallEndContactMonitoring
import com.evtadex.sister.HomeMonitorsRequestCallSuccess
import com.evtadex.sister.HomeMonitorsStopButtonEvent
import com.evtadex.sister.HomeMonitorsStopCancelStopEvent
import com.evtadex.sister.HomeMonitorsStopPerformStopEvent
import com.evtadex.sister.HomeSubscriptionExpired
import com.evtadex.sister.HomeUserMonitoringsFocusChanged
import com.evtadex.sister.HomeUserMonitoringsOpenedCard
import com.evtadex.sister.HomeUserMonitoringsTouched
import com.evtadex.sister.InAppShowUserMonitoringEvent
import com.evtadex.sister.MonitoringCancelledExternally
import com.evtadex.sister.R
import com.evtadex.sister.ShowPolylineToPoliceStation
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.StartAlertFromSideScreen
import com.evtadex.sister.TutorialOpenRedeemCode
import com.evtadex.sister.TutorialOpenSubscriptions
import com.evtadex.sister.component.AvatarMapMarker
import com.evtadex.sister.component.FloatingNavigationBar
import com.evtadex.sister.component.PoliceStationHelper
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper
import com.evtadex.sister.helper.PermissionHelper
import com.evtadex.sister.services.DeterrenceAlarmService
import com.evtadex.sister.services.EmergencyAlarmService
import com.evtadex.sister.services.realtime.ActivityRecognitionService
import app.container.DependencyContainer
import app.container.ServiceLocator
import app.ui.components.DestinationPolylineHelper
import app.ui.components.EncircledMapMarker
import app.ui.components.HeatMapHelper
import app.ui.components.LiveStateObserver
import app.ui.components.PremiumSettingObserver
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.components.PermissionsDialogFragment
import app.homemap.HomeMapViewModel
import app.homemap.HomeMapZoom
import app.image.bitmap.ResourceHelper
import app.ui.screen.Checkable
import app.ui.screen.DialogHost
import app.ui.screen.MapOverlayController
import app.power.BatteryOptimizationHelper
import app.power.PowerSaveReceiver
import app.realtime.RealtimeConfig
import app.realtime.tracking.LocationModule
import app.ui.fragment.BaseViewBindingFragment
import app.ui.contract.SearchResultsView
import app.ui.dialog.BatteryOptimizationDialog
import app.ui.dialog.WhatsappOrSmsDialog
import app.cache.model.TrackedUserMonitoring
import common.ext.dismissOverlays
import common.ext.logDeviceInfo
import common.ext.passwordConfirmationDialog
import common.ext.putCallback
import common.ext.runOnMainThread
import common.ext.setCardPadding
import common.ext.showDialog
import app.data.live.DistinctLiveData
import app.domain.Logger2 as Logger
import app.model2.Contact
import app.model2.GeoPoint
import app.model2.Monitoring
import app.model2.EmergencyState
import app.model2.MonitoringToken
import app.model2.PremiumState
import app.model2.RealtimeInfo
import app.model2.ServerContact
import app.model2.ServerContactId
import app.model2.MonitoringId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.AddViewerPresenceTask
import app.usecase.GetNotificationsEnabledUseCase
import app.usecase.CreateMonitoringUseCase
import app.usecase.ReportSettingTask
import core.usecase.SendWakeUpTask
import app.usecase.PanicServiceProbe
import app.usecase.StopMonitoringTask2
import core.usecase.SyncDeviceTask
import e.a.c.util.Placeholder

import java.security.InvalidParameterException
import java.util.HashMap
import java.util.HashSet
import java.util.Timer

/**
 * Presenter behind the home map view. As NavBarStateProvider it hands out floatingNavBarState. As
 * Checkable, isChecked collapses an open card and reports false, or reports true when there is
 * nothing to collapse. As PowerSaveListener it receives battery and data-saver changes from
 * batteryOptimizationHelper while subscribed between onResume and onPause.
 */
class HomePresenter : ViewModelPresenter<SearchResultsView, MapOverlayController>(), NavBarStateProvider,
    HostContext, Checkable, BatteryOptimizationHelper.PowerSaveListener {
    companion object {
        const val TAG = "HomePresenter"
    }

    /**
     * Which panel sits over the map. setCardState turns each value into nav bar visibility, where
     * only AtRest shows the floating bar. It also sets the view model's user-monitorings-open flag
     * and the map padding.
     */
    enum class CardState {
        Hidden,
        AtRest,
        Monitors,
        UserMonitorings,
        DeepLinkAtRest,
        DeepLinkUserMonitorings,
    }

    /**
     * Action held back until other data arrives. loadServerContacts consumes START once a refresh
     * returns at least one monitor contact. setCurrentMonitoring consumes STOP the next time a
     * monitoring value is applied, by opening the stop confirmation on the main thread.
     */
    enum class PendingAction {
        NONE,
        START,
        STOP,
    }

    /**
     * Lock and state for the watched-user poll loop. isWakeUpScheduled is true while
     * pollUserMonitorings keeps reposting itself, handler carries that repost, and viewerTokens
     * holds the tokens whose presence call has already called back, so addViewerPresence sends at
     * most one call per recorded token.
     */
    class ViewerPresenceState : Placeholder() {
        var isWakeUpScheduled = false
        var handler = Handler()
        val viewerTokens = HashSet<MonitoringToken>()
    }

    /**
     * What the feedback prompt after a stop needs: the presenter, the stopped monitoring's token
     * and whether it was an alert.
     */
    class FeedbackScope(val owner: HomePresenter, val token: String?, val isAlertOn: Boolean)

    /**
     * Map markers of watched users keyed by token. Every read and write in this presenter happens
     * inside synchronized(registry), including the nested locking in deselectAllMarkers, which is
     * allowed because JVM monitors are reentrant.
     */
    class MarkerRegistry : Placeholder() {
        val markers = HashMap<MonitoringToken, AvatarMapMarker>()
    }

    /**
     * Set once in onCreate and passed unchanged to every ReportSettingTask, so all polls of one
     * presenter report the same session start.
     */
    var sessionStartTime = 0L
    /**
     * Time of the last wake-up batch. sendWakeUps compares against it to send at most one batch
     * per 30000 ms.
     */
    var lastWakeUpTime = 0L
    /**
     * onResume runs the startup check use case only while this is false.
     */
    var isStartupChecked = false
    var isDeviceRegistered = false
    /**
     * Highest alertTime seen by onAlertCreated. An event must be strictly newer to be handled, so
     * a repeated event with the same timestamp is dropped.
     */
    var lastAlertTimestamp = 0L
    var isPremium = false
    /**
     * Set by startAlert before the alert request goes out. refreshMonitoring skips dashboard loads
     * while it is true, so a refresh cannot race the alert being created.
     */
    var isCreatingAlarm = false
    var googleMap: GoogleMap? = null
    lateinit var mPermissionLauncher: PermissionHelper.PermissionLauncher
    /**
     * One-second ticking timer started by scheduleMonitoringEndCheck. While non-null no second
     * timer is created. onPause cancels, purges and clears it.
     */
    var monitoringEndTimer: Timer? = null
    /**
     * The monitoring as last applied through setCurrentMonitoring. Start, modify and GPS
     * publishing decisions read this one.
     */
    var monitoringData: Monitoring? = null
    /**
     * The latest monitoring handed to setMonitoringData from the repository. It can be ahead of
     * monitoringData, so alarm checks and stop requests consult both.
     */
    var pendingMonitoringData: Monitoring? = null
    /**
     * Client and PendingIntent for activity updates. They are set in onResume only when the
     * activity recognition permission is held, and onPause removes the updates and nulls both.
     */
    var activityRecognitionClient: ActivityRecognitionClient? = null
    var activityRecognitionIntent: PendingIntent? = null
    /**
     * At most one dialog of each kind is kept. A new one first dismisses the old one if it is
     * still showing, so repeated power-save broadcasts do not stack dialogs.
     */
    var powerSavingDialog: BatteryOptimizationDialog? = null
    var dataSavingDialog: BatteryOptimizationDialog? = null
    /**
     * Last GPS status published for the own monitoring. null means unknown, so the next
     * publishGpsStatus call always sends. A failed publish puts it back to null so the same value
     * is retried.
     */
    var isGpsEnabled: Boolean? = null
    /**
     * GPS status seen while there was no monitoring to publish it to.
     */
    var pendingGpsStatus: Boolean? = null
    var currentUser: GeoPoint? = null
    /**
     * Latch for the end-of-monitoring prompt. Once set, scheduleMonitoringEndCheck neither prompts
     * again nor starts the ticking timer. startMonitoring clears it only when creating a new
     * monitoring.
     */
    var isMonitoringEndingSoon = false
    var cardTimer: Timer? = null

    /**
     * Nav bar shown over the map. Its center-button lambda calls onCenterButtonTapped, whose
     * Boolean result tells the bar whether the tap was handled.
     */
    val floatingNavBarState = NavBarState(
        true,
        FloatingNavigationBar.NavButton.Menu,
        FloatingNavigationBar.NavButton.Profile,
        HomeDetachAction(0, this),
        null,
        HomeDetachAction(1, this),
        { onCenterButtonTapped() }
    )
    /**
     * Starts Hidden. setMonitoringData lifts it to AtRest once a monitoring value arrives and no
     * alarm is ongoing.
     */
    val cardState = DistinctLiveData(CardState.Hidden)
    /**
     * Starts false, so the non-null assertions on its value elsewhere in this class hold from
     * construction on.
     */
    val isAlarmActive = DistinctLiveData(false)
    /**
     * Sub-state of the Monitors card. isChecked switches on its runtime type to decide what a
     * back-style check does, and updateMonitorsCard resets it after contacts or monitoring change.
     */
    val cardContent = DistinctLiveData<ServerContactBase>(ResetStateAction())
    val cardStatus = MutableLiveData<MapTag>(DefaultComponent())
    val monitoredTitle = MutableLiveData<String>()
    val monitoringTitle = MutableLiveData<String>()
    val pendingToken = DistinctLiveData<String?>(null)
    /**
     * Cleared by showAlarmActive and set to the opposite of isAlarmActive in setMonitoringData, so
     * the button stays disabled while an alarm is active.
     */
    val isButtonEnabled = DistinctLiveData(false)
    var isRequestPending: DistinctLiveData<Boolean> = DistinctLiveData()
    val isProcessing: DistinctLiveData<Boolean> = DistinctLiveData()
    val stateStore = inject(CreateTimeFormatterLambda)
    val permissionHelper = inject(ExtractPermissionHelperLambda)
    val connectionChecker = inject(ExtractLocationLambda)
    /**
     * Route polyline to a destination. onZoomChanged shows or hides it by zoom level, and
     * setCurrentMonitoring resets it when the monitoring goes away.
     */
    val destinationPolylineHelper = DestinationPolylineHelper().apply {
        fatColor = R.color.route_to_destination_fat
        tag = DestinationTag()
    }
    val policeStationHelper = PoliceStationHelper()
    val encircledMarkerHelper = EncircledMapMarker()
    val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)
    /**
     * Heat map overlay whose visibility and radius onZoomChanged adjusts. Its queue and observers
     * are attached to the view lifecycle in onResume.
     */
    val mapHelper = HeatMapHelper("HomePresenter")
    val gpsStatusDetector = inject(ExtractSessionLambda)
    val alarmStateHolder = inject(ExtractConfigLambda)
    val monitoringWidgetHelper = inject(ExtractMonitoringWidgetHelperLambda)
    val appVersionHelper = inject(ExtractOptionsLambda)
    val batteryOptimizationHelper = inject(ExtractNavLambda)
    val publishRealtimeInfoUseCase = useCase(ExtractPublishRealtimeInfoLambda)
    val createMonitoringUseCase = useCase(ExtractSyncMonitoringLambda)
    val modifyMonitoringUseCase = useCase(ExtractMonitoringLoadLambda)
    val stopMonitoringUseCase = useCase(ExtractMonitoringStatusLambda)
    /**
     * Runs one ReportSettingTask per watched user in pollUserMonitorings. onCreate gives it,
     * sendWakeUpUseCase and viewerPresenceUseCase an ImmediateRunner as mainExecutor.
     */
    val monitoringPollingUseCase = useCase(ExtractSyncDeviceLambda)
    val sendWakeUpUseCase = useCase(ExtractMonitoringStartLambda)
    val viewerPresenceUseCase = useCase(ExtractStartMonitoringLambda)
    val loginStateUseCase = useCase(ExtractPlaceFlagLambda)
    val deviceSyncUseCase = useCase(ExtractSyncDeviceLambda)
    val createAlertUseCase = useCase(ExtractCreateAlertLambda)
    val startupCheckUseCase = useCase(ExtractServiceWatchLambda)
    val loadServerContactsUseCase = useCase(ExtractLoadServerContactsLambda)
    val appInfoUseCase = useCase(ExtractAppInfoLambda)
    val refreshMonitoringUseCase = useCase(ExtractLoadDashboardLambda)
    val settingsUseCase = useCase { it.createClearSessionUseCase() }
    val contactsUseCase = useCase(ExtractNotifyReferralCodeLambda)
    val notificationUseCase = useCase(ExtractClearUserLambda)
    val syncDeviceUseCase = useCase(ExtractSyncDeviceLambda)
    val pushStatusUseCase = useCase(ExtractPushStatusLambda)
    val getSettingsUseCase = useCase(ExtractGetSettingsLambda)
    val locationUseCase = useCase(ExtractMonitoringFlowLambda)

    // Action deferred while waiting for the server contacts refresh
    var pendingAction = PendingAction.NONE
    /**
     * Contacts reported online by the processor component observer. stopMonitoring picks
     * notification targets from it, and the modify-contacts event maps selected ids back to
     * contacts through it.
     */
    var onlineServerContacts: List<ServerContact> = emptyList()
    /**
     * Watched users from the repository. Polling and wake ups run only while it is non-empty, and
     * onResume chooses between sendWakeUps and cancelWakeUps by its emptiness.
     */
    var monitoringList: List<TrackedUserMonitoring> = emptyList()
    /**
     * Carries only sendWakeUps' delayed reposts, so cancelWakeUps can clear it wholesale without
     * touching anything else.
     */
    var wakeUpHandler = Handler()
    /**
     * The map view model may not exist yet, and most callers skip their work when viewModelOrNull
     * returns null.
     */
    val mapViewModel = ViewModelHolder<HomeMapViewModel>(HomeMapViewModel::class)

    // Registry of user tokens for viewer presence
    val viewerPresenceState = ViewerPresenceState()

    // Registry of markers on map
    val markerRegistry = MarkerRegistry()

    /**
     * Returns false when the alarm is active, after dismissing overlays, so the bar treats the tap
     * as not consumed. Otherwise it posts EclipseAnimationCloseAction to the view 100 ms later and
     * returns true.
     */
    fun onCenterButtonTapped(): Boolean {
        var handled = true
        if (isAlarmActive.value!!) {
            view!!.dismissOverlays()
            handled = false
        } else {
            (view as SearchResultsView).postDelayed(100L, EclipseAnimationCloseAction(this))
        }
        return handled
    }

    /**
     * Puts the screen back into the no-alarm, no-monitoring state after a successful stop: it
     * clears the current monitoring, stops the emergency service, and resets the shortcut and
     * widget to tap-to-start. It also clears the active flag and shows the at-rest card.
     */
    fun clearMonitoringState() {
        setCurrentMonitoring(null)
        logger.info("HomePresenter", "Requesting stop after clearMonitoringState")
        EmergencyAlarmService.stop()
        alarmStateHolder.updateAlarmShortcut(false)
        monitoringWidgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_START)
        isAlarmActive.value = false
        setCardState(CardState.AtRest)
    }

    fun onAlertCreated(event: CreateAlertFinishedEvent) {
        val timestamp = event.alertTime
        // Strictly greater: with lastAlertTimestamp 5000, an event at 5000 is ignored and one at
        // 5001 is queued and becomes the new high mark.
        if (timestamp > lastAlertTimestamp) {
            lastAlertTimestamp = timestamp
            lifecycleQueue.putSlotTask(8, ShowEmergencyNavigatorAction(this, event))
        } else {
            logger.debug("HomePresenter", "Ignoring DidCreateAlert due to old timestamp")
        }
    }

    /**
     * Entry point for starting an alarm from the bus or the UI. It dismisses overlays first if an
     * alarm is already shown.
     */
    fun startAlert() {
        if (isAlarmActive.value!!) {
            view!!.dismissOverlays()
        }
        // A true result means a permission dialog was just opened, so no alert is created on this
        // call.
        if (checkMandatoryPermissions(true)) {
            logger.debug("HomePresenter", "Waiting for user to accept mandatory permissions")
        } else {
            // The alarm UI is shown before the request goes out. isCreatingAlarm and the cancelled
            // refresh keep an in-flight dashboard load from overwriting that state, and
            // currentUser may still be null when passed.
            showAlarmActive()
            isCreatingAlarm = true
            refreshMonitoringUseCase.cancel()
            val useCase = createAlertUseCase
            attachUseCase(useCase)
            useCase.createAlert(currentUser, CreateAlertFinishedHandler(this))
        }
    }

    // Asks to stop the monitoring when it ends in less than four minutes
    fun scheduleMonitoringEndCheck() {
        // Only a non-alert monitoring with an end time can trigger the prompt. For example, with
        // 200000 ms left (under 240000) the latch is set and the stop confirmation opens. With
        // 300000 ms left nothing is shown and the timer below starts.
        if (!isMonitoringEndingSoon) {
            val now = System.currentTimeMillis()
            if (monitoringData?.endTime != null) {
                if (!monitoringData!!.isAlert) {
                    val endTime = monitoringData!!.endTime!!
                    if (endTime - now < 240000L) {
                        isMonitoringEndingSoon = true
                        openStopMonitoringPasswordConfirmation()
                    }
                }
            }
        }
        // Starts the ticking timer only when no prompt was raised, a monitoring exists and no
        // timer is running. java.util.Timer runs RefreshTimerTask on its own thread with no
        // initial delay and a 1000 ms period.
        if (!isMonitoringEndingSoon && monitoringData != null && monitoringEndTimer == null) {
            val timer = Timer()
            timer.schedule(RefreshTimerTask(this), 0L, 1000L)
            monitoringEndTimer = timer
        }
    }

    /**
     * Applies a camera zoom change to the heat map, the police stations, the destination route and
     * the own-position marker.
     */
    fun onZoomChanged(zoom: Float) {
        mapViewModel.viewModelOrNull()?.zoomState?.value = HomeMapZoom(zoom)
        val helper = mapHelper
        // Visibility flips only when the zoom crosses the helper's close-zoom boundary. Then the
        // overlay is toggled, its tile cache cleared and the helper refreshed.
        val wasVisible = helper.isCloseZoom(helper.zoom)
        val isVisible = helper.isCloseZoom(zoom)
        // compareTo is used for the Float comparison. A call with the same zoom, for example 14f
        // after 14f, leaves the heatmap radius and tile cache untouched.
        val zoomChanged = helper.zoom.compareTo(zoom) != 0
        helper.zoom = zoom
        if (wasVisible != isVisible) {
            val tileOverlay = helper.heatmapOverlay
            if (tileOverlay != null) {
                tileOverlay.isVisible = isVisible
                tileOverlay.clearTileCache()
            }
            helper.debugCircle?.isVisible = isVisible
            helper.refresh()
        }
        if (zoomChanged) {
            val heatmapProvider = helper.heatmapProvider
            if (heatmapProvider != null) {
                heatmapProvider.setRadius(helper.radiusForZoom(zoom))
                helper.heatmapOverlay?.clearTileCache()
            }
        }
        // Branches on the ordinal of the zoom level. Levels 0 and 1 hide police stations and the
        // route and shrink the own marker, level 2 shows them, and any further ordinal throws
        // NoWhenBranchMatchedException.
        when (HomeMapZoom.levelFor(zoom).ordinal) {
            0, 1 -> {
                encircledMarkerHelper.switchToPartialMarker()
                policeStationHelper.updateVisibility(false, zoom)
                destinationPolylineHelper.setPolylineVisible(false)
                destinationPolylineHelper.setMarkerVisible(false)
            }
            2 -> {
                val marker = encircledMarkerHelper
                if (marker.lastLocation != null) {
                    val monitoring = marker.timeCounter
                    // Together with the next check this means the full duration marker is drawn
                    // only for a known, non-alert value with at least one contact, and only if the
                    // marker is not already full and a map is attached.
                    if (monitoring == null || !monitoring.isAlert) {
                        if (monitoring != null && monitoring.contactIds.isNotEmpty()) {
                            if (!marker.isFull) {
                                val map = marker.googleMap
                                if (map != null) {
                                    marker.logger.debug("EncircledMapMarker", "Changed to full marker")
                                    marker.removeMarker()
                                    marker.marker = marker.addDurationMarker(map)
                                }
                            }
                        }
                    }
                }
                policeStationHelper.updateVisibility(true, zoom)
                destinationPolylineHelper.setPolylineVisible(true)
                destinationPolylineHelper.setMarkerVisible(true)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmName("applyMonitoringData") // the property monitoringData has its own setter
    fun setMonitoringData(monitoring: Monitoring?) {
        pendingMonitoringData = monitoring
        if (isAlarmOngoing()) {
            setCardState(CardState.Hidden)
        } else if (cardState.value == CardState.Hidden) {
            setCardState(CardState.AtRest)
        }
        // A null monitoring formats the title with a count of 0.
        monitoringTitle.value = ResourceHelper.getFormattedString(
            R.string.navBar_monitoring_title,
            monitoring?.contactIds?.size ?: 0
        )
        isButtonEnabled.value = !isAlarmActive.value!!
        // Queues DeviceConnectAction with the same value on the lifecycle queue instead of
        // applying it right away.
        lifecycleQueue.putSlotTask(3, DeviceConnectAction(this, monitoring))
    }

    /**
     * Reconciles map markers with the watched-user list. It does nothing until the view model has
     * a last location, which is then used as the map argument for new markers.
     */
    fun updateMapMarkers(list: List<TrackedUserMonitoring>) {
        val map = mapViewModel.viewModelOrNull()?.lastLocation?.value ?: return
        val registry = markerRegistry
        synchronized(registry) {
            // Every key starts as a removal candidate and is taken out once seen in the list.
            // Lookups use freshly built MonitoringToken keys, so the diff relies on
            // MonitoringToken comparing by its wrapped string.
            val removed = HashSet(registry.markers.keys)
            val existing = ArrayList<TrackedUserMonitoring>(registry.markers.size)
            val added = ArrayList<TrackedUserMonitoring>(registry.markers.size)
            for (monitoring in list) {
                val firebaseData = monitoring.firebase
                // A user is shown when they have realtime info and either no firebase data or
                // active firebase data. For example, with registry {A,B} and list [B active, C
                // with no firebase, D inactive], A is removed, B moves, C gets a new marker, and
                // D, if it had a marker, is removed.
                val isVisible = firebaseData == null || firebaseData.isActive
                if (monitoring.realtimeInfo != null && isVisible) {
                    if (registry.markers.containsKey(MonitoringToken(monitoring.token))) {
                        existing.add(monitoring)
                        removed.remove(MonitoringToken(monitoring.token))
                        continue
                    }
                    added.add(monitoring)
                    removed.remove(MonitoringToken(monitoring.token))
                }
            }
            for (token in removed) {
                registry.markers[token]?.removeMarker()
                registry.markers.remove(token)
            }
            for (monitoring in added) {
                val token = MonitoringToken(monitoring.token)
                // New markers bind to the view lifecycle and the view model's zoom state. Alert
                // styling is taken from firebase data and is false when that data is missing.
                val marker = AvatarMapMarker(
                    map,
                    monitoring.realtimeInfo!!.location,
                    (view as SearchResultsView).viewLifecycleOwner,
                    mapViewModel.viewModelOrNull()!!.zoomState,
                    monitoring.token,
                    monitoring.firebase?.isAlert ?: false
                )
                marker.bindUser(monitoring.firebase)
                registry.markers[token] = marker
            }
            for (monitoring in existing) {
                val marker = registry.markers[MonitoringToken(monitoring.token)]
                if (marker != null) {
                    marker.moveTo(monitoring.realtimeInfo!!.location)
                    marker.bindUser(monitoring.firebase)
                }
            }
            // The person opened from outside is focused once their marker is on the map, new or not; the card follows.
            val selectedToken = mapViewModel.viewModelOrNull()!!.selectedToken
            // The token is cleared before focusing, so each externally selected user is focused
            // once and later list updates do not pull the camera back.
            if (selectedToken != null && registry.markers.containsKey(MonitoringToken(selectedToken))) {
                mapViewModel.viewModelOrNull()!!.selectedToken = null
                focusUserMonitoring(selectedToken)
            }
        }
    }

    /**
     * Replaces any current power-saving dialog with a new one. canOpenSettings is true only on API
     * 22 and later when helper.context is set and some activity resolves the battery saver
     * settings action.
     */
    fun showPowerSavingDialog() {
        powerSavingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            powerSavingDialog = null
        }
        val activity = hostActivity
        val helper = batteryOptimizationHelper
        val context = helper.context
        val canOpenSettings = Build.VERSION.SDK_INT >= 22 && context != null &&
            context.packageManager.resolveActivity(Intent("android.settings.BATTERY_SAVER_SETTINGS"), 0) != null
        val callback: (BatteryOptimizationDialog) -> Unit = {
            it.dismiss()
            hostActivity.startActivity(Intent("android.settings.BATTERY_SAVER_SETTINGS"))
        }
        powerSavingDialog = BatteryOptimizationDialog(
            activity,
            R.string.power_saving_dialog_title,
            R.string.power_saving_dialog_description,
            canOpenSettings,
            callback
        ).also { it.show() }
    }

    /**
     * Brings the emergency service, shortcut and widget in line with a monitoring value: an alert
     * starts them, and a non-alert value stops them. A null value falls back to whether the
     * deterrence alarm service is running and chooses between those same two outcomes.
     */
    fun updateMonitoringInterfaceState(monitoring: Monitoring?) {
        if (monitoring != null) {
            if (monitoring.isAlert) {
                logger.info("HomePresenter", "updateMonitoringInterfaceState says alert is on")
                EmergencyAlarmService.start()
                showAlarmActive()
                alarmStateHolder.updateAlarmShortcut(true)
                monitoringWidgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_STOP)
            } else {
                logger.info("HomePresenter", "updateMonitoringInterfaceState says alert is off")
                EmergencyAlarmService.stop()
                isAlarmActive.value = false
                alarmStateHolder.updateAlarmShortcut(false)
                monitoringWidgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_START)
            }
        } else {
            logger.info("HomePresenter", "updateMonitoringInterfaceState with null")
            EmergencyAlarmService.stop()
            if (DeterrenceAlarmService.running) {
                logger.info("HomePresenter", "updateMonitoringInterfaceState with null confused start?")
                EmergencyAlarmService.start()
                showAlarmActive()
                alarmStateHolder.updateAlarmShortcut(true)
                monitoringWidgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_STOP)
            } else {
                logger.info("HomePresenter", "updateMonitoringInterfaceState with null double time!")
                EmergencyAlarmService.stop()
                isAlarmActive.value = false
                alarmStateHolder.updateAlarmShortcut(false)
                monitoringWidgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_START)
            }
        }
    }

    /**
     * Reverses onResume: it stops activity updates, removes the MAP GPS callback and subscription,
     * and cancels the end timer. It then drops the power receiver and helper fields, cancels the
     * own-marker timer, and stops polling and wake ups.
     */
    override fun onPause() {
        super.onPause()
        val client = activityRecognitionClient
        val pendingIntent = activityRecognitionIntent
        // Both must be set to remove updates. They are nulled afterwards so a later onResume
        // creates fresh ones.
        if (client != null && pendingIntent != null) {
            client.removeActivityUpdates(pendingIntent)
            activityRecognitionClient = null
            activityRecognitionIntent = null
        }
        val detector = gpsStatusDetector
        val subscriptionPoint = LocationModule.LocationSource.MAP
        val subscriptions = detector.subscriptions
        synchronized(subscriptions) {
            subscriptions.gpsStatusCallbacks.remove(subscriptionPoint)
        }
        gpsStatusDetector.unsubscribe(subscriptionPoint)
        val timer = monitoringEndTimer
        if (timer != null) {
            monitoringEndTimer = null
            timer.cancel()
            timer.purge()
        }
        val helper = batteryOptimizationHelper
        helper.tracker.debug("BatteryOptimizationHelper", "Unsubscribing power receiver ${helper.receiver}")
        val receiver = helper.receiver
        if (receiver != null) {
            helper.receiver = null
            helper.context?.unregisterReceiver(receiver)
        }
        helper.listener = null
        helper.powerManager = null
        // Clearing the context is required because onResume throws InvalidParameterException when
        // it finds a context already set.
        helper.context = null
        val marker = encircledMarkerHelper
        val updateTimer = marker.timer
        if (updateTimer != null) {
            updateTimer.cancel()
            marker.timer = null
        }
        stopMonitoringPolling()
        cancelWakeUps()
    }

    /**
     * Applies repository changes to own monitoring, watched users, online contacts and premium
     * state, mostly through lifecycleQueue.
     */
    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        val repository = connectivityMonitor
        // Nullable observer, so a monitoring that ends reaches setMonitoringData as null and the
        // card and title update for it.
        observeNullable(repository.client, Observer<Monitoring> {
            setMonitoringData(it)
        })
        repository.config.observeState(Observer<List<TrackedUserMonitoring>> { list ->
            monitoringList = list
            // The watched-user count goes into the title right away. The list itself is applied
            // through ShowListAction on the lifecycle queue.
            monitoredTitle.value = ResourceHelper.getFormattedString(R.string.navBar_monitored_title, list.size)
            lifecycleQueue.putSlotTask(4, ShowListAction(this, list))
        })
        DependencyContainer.processorComponent.observeState(Observer<List<ServerContact>> { list ->
            onlineServerContacts = list
            logger.debug("HomePresenter", "Got ${list.size} online server contacts")
            // Passes the applied monitoringData, not the pending one, when rebuilding the card
            // content.
            updateMonitorsCard(monitoringData)
        })
        repository.places.premiumState.observe { state: PremiumState ->
            isPremium = state.isPremium
            // isPremium is updated immediately, while the dialog-side reaction waits on the
            // lifecycle queue.
            lifecycleQueue.queueTask(AlertDismissAction(this, state))
        }
    }

    /**
     * Creates the permission launcher from the fragment. Any requestLocationPermissions call that
     * launches before this throws, because mPermissionLauncher is lateinit.
     */
    override fun registerResults(fragment: BaseViewBindingFragment<*>) {
        super.registerResults(fragment)
        mPermissionLauncher = PermissionHelper.PermissionLauncher(fragment)
    }

    /**
     * Acquires everything onPause releases and kicks off the per-visit refreshes. The helper
     * subscription below throws if the previous onPause did not run.
     */
    override fun onResume() {
        super.onResume()
        if (SisterApplication.isDebug) {
            appInfoUseCase.loadAppInfo(HomeAppVersionHandler(this))
        }
        val detector = gpsStatusDetector
        val subscriptionPoint = LocationModule.LocationSource.MAP
        val gpsStatusChangeCallback = BooleanOptionHandler(this)
        val subscriptions = detector.subscriptions
        synchronized(subscriptions) {
            // Keyed by the MAP source, so each resume replaces the previous GPS status callback
            // instead of adding another one.
            subscriptions.gpsStatusCallbacks[subscriptionPoint] = gpsStatusChangeCallback
        }
        gpsStatusDetector.subscribe(subscriptionPoint, LocationSelectedHandler(this))
        gpsStatusDetector.startUpdates()
        if (permissionHelper.hasActivityRecognitionPermission()) {
            val intent = Intent(hostActivity, ActivityRecognitionService::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
            // resume; it is mutable, as the updates are filled into it. Activity updates are requested
            // every 30000 ms.
            val pendingIntent = PendingIntent.getService(hostActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            activityRecognitionIntent = pendingIntent
            val client = ActivityRecognitionStandIn(hostActivity)
            activityRecognitionClient = client
            client.requestActivityUpdates(30000L, pendingIntent)
        }
        // Reloads the own monitoring, when logged in, and the server contacts on every resume.
        refreshMonitoring()
        loadServerContacts()

        val helper = batteryOptimizationHelper
        val context: Context = hostActivity
        // Enforces a single subscriber: a second resume without onPause fails here before any
        // receiver is registered.
        if (helper.context != null) {
            throw InvalidParameterException("Only one subscriber is allowed")
        }
        helper.context = context
        helper.listener = this
        helper.powerManager = context.getSystemService("power") as PowerManager
        val receiver = PowerSaveReceiver(helper)
        val registration = helper.context?.registerReceiver(
            receiver,
            IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED")
        )
        helper.receiver = receiver
        helper.tracker.debug("BatteryOptimizationHelper", "Registering power saving receiver $registration")
        // The receiver reports only later broadcasts, so the current power-save state is checked
        // once here and pushed to this presenter as a listener.
        if ((helper.context?.getSystemService("power") as PowerManager).isPowerSaveMode) {
            helper.tracker.debug("BatteryOptimizationHelper", "Power saving mode is active")
            helper.listener?.onPowerSaveChanged(BatteryOptimizationHelper.PowerSaveState.POWER_SAVING_ENABLED)
        }
        var isDataSaving = false
        // Data saver is reported only on API 24 and later, and only when the active network is
        // metered and background data is restricted.
        if (Build.VERSION.SDK_INT >= 24) {
            val helperContext = helper.context
            if (helperContext != null) {
                val manager = helperContext.getSystemService("connectivity") as ConnectivityManager
                // 3 is ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                isDataSaving = manager.isActiveNetworkMetered && manager.restrictBackgroundStatus == 3
            }
        }
        if (isDataSaving) {
            helper.tracker.debug("BatteryOptimizationHelper", "Data saving mode is active")
            helper.listener?.onPowerSaveChanged(BatteryOptimizationHelper.PowerSaveState.DATA_SAVE_MODE_ENABLED)
        }

        // Runs while isStartupChecked is false. PanicServiceProbe is created with false.
        if (!isStartupChecked) {
            val useCase = startupCheckUseCase
            val callback = StartupCheckCallback(this)
            useCase.execute(callback, PanicServiceProbe(useCase, false))
        }
        loginStateUseCase.whenLogged(OnStateTrueHandler(this))
        // Helpers below are attached to the view's lifecycle or viewLifecycleOwner, so their
        // observers stop with the view rather than with this presenter.
        deviceLogoutHelper.register((view as SearchResultsView).lifecycle, tracker)
        encircledMarkerHelper.resume((view as SearchResultsView).viewLifecycleOwner)

        val heatMap = mapHelper
        val lifecycleOwner = (view as SearchResultsView).viewLifecycleOwner
        heatMap.queue.attach(lifecycleOwner.lifecycle, heatMap.logger, heatMap.tag)
        // Heat map updates follow the own monitoring and the premium state through observers tied
        // to the view lifecycle.
        connectivityMonitor.client.liveData.observe(lifecycleOwner, LiveStateObserver(heatMap))
        connectivityMonitor.places.premiumState.observe(lifecycleOwner, PremiumSettingObserver(heatMap))

        destinationPolylineHelper.attach((view as SearchResultsView).lifecycle, view!!)

        val police = policeStationHelper
        val policeLifecycle = (view as SearchResultsView).lifecycle
        val mapView: SearchResultsView = view!!
        police.lifecycleQueue.attach(policeLifecycle, police.logger, mapView.title)
        police.screen = mapView

        // Polling starts only when watched users exist. Wake ups are sent or cancelled by the same
        // emptiness test.
        startMonitoringPolling()
        if (monitoringList.isEmpty()) {
            cancelWakeUps()
        } else {
            sendWakeUps()
        }
        val notificationContext: Context = hostActivity
        (notificationContext.getSystemService("notification") as NotificationManager).cancelAll()
        pushStatusUseCase.execute(DismissOnFalseHandler(this), GetNotificationsEnabledUseCase(pushStatusUseCase))
    }

    /**
     * Reads a token from the launching intent's first path segment. It then subscribes every bus
     * event this screen reacts to.
     */
    override fun onStart() {
        super.onStart()
        val deepLinkHost = hostActivity.intent
        if (deepLinkHost != null) {
            val uri = deepLinkHost.data
            if (uri != null) {
                logger.info("HomePresenter", "Checking startup uri for tokens '$uri'")
                val pathSegments = uri.pathSegments
                if (pathSegments != null) {
                    var isValidToken = false
                    val token = pathSegments.firstOrNull()
                    if (token != null) {
                        try {
                            // Base64 with default flags must decode to more than 3 bytes. An
                            // 8-character unpadded token decodes to 6 bytes and is kept, a
                            // 4-character one decodes to 3 bytes and is dropped, and undecodable
                            // input throws IllegalArgumentException, which is only logged.
                            if (Base64.decode(token, 0).size > 3) {
                                isValidToken = true
                            }
                        } catch (ex: IllegalArgumentException) {
                            logger.error(
                                Logger.Event.MALFORMED_MONITORING_TOKEN,
                                "Malformed monitoring token '$token",
                                ex,
                                "HomePresenter"
                            )
                        }
                        if (isValidToken) {
                            // Stored on the map view model. updateMapMarkers focuses that user
                            // once their marker exists and then clears the token.
                            mapViewModel.viewModelOrNull()?.selectedToken = token
                            logger.event(Logger.Event.SAVED_INPUT_TOKEN)
                            val savedToken = mapViewModel.viewModelOrNull()?.selectedToken
                            logger.debug(
                                "HomePresenter",
                                "Saved input token '${savedToken?.let { MonitoringToken(it) }}'"
                            )
                        }
                    }
                }
            }
        }

        // Bus subscriptions are keyed by the event class's simple name, which must match the name
        // the sender uses, as focusUserMonitoring does with tracker.send. QueuedEventListener
        // entries pass a number along with their handler.
        tracker.subscribe(this, HomeMonitorsNoneButtonEvent::class.java.simpleName,
            PresenterEventListener(this, NoneButtonHandler(this)))
        tracker.subscribe(this, HomeMonitorsContactsButtonEvent::class.java.simpleName,
            PresenterEventListener(this, ContactsButtonEventHandler(this)))
        tracker.subscribe(this, HomeMonitorsStopButtonEvent::class.java.simpleName,
            PresenterEventListener(this, MonitorsStopButtonHandler(this)))
        tracker.subscribe(this, HomeMonitorsStopPerformStopEvent::class.java.simpleName,
            PresenterEventListener(this, StopMonitoringHandler(this)))
        tracker.subscribe(this, HomeMonitorsStopCancelStopEvent::class.java.simpleName,
            PresenterEventListener(this, CancelStopHandler(this)))
        tracker.subscribe(this, HomeMonitorsContactsRemoveEvent::class.java.simpleName,
            PresenterEventListener(this, ContactsRemoveEventCallback(this)))
        tracker.subscribe(this, HomeMonitorsContactsAddEvent::class.java.simpleName,
            PresenterEventListener(this, HomeMonitorsContactsAddHandler(this)))
        // Maps the selected ids to online contacts. Ids not currently online are dropped, so the
        // monitoring is created or modified with only the contacts still found.
        tracker.subscribe(this, HomeMonitorsModifyMonitoringContacts::class.java.simpleName,
            PresenterEventListener(this) { e: HomeMonitorsModifyMonitoringContacts ->
                startMonitoring(onlineServerContacts.filter { ServerContactId(it.contactId) in e.serverContactIds })
            })
        tracker.subscribe(this, HomeMonitorsModifyFinishEvent::class.java.simpleName,
            PresenterEventListener(this, MonitorsModifyFinishHandler(this)))
        tracker.subscribe(this, HomeMonitorsContactsGoPremiumEvent::class.java.simpleName,
            PresenterEventListener(this, PremiumContactsEventHandler(this)))
        tracker.subscribe(this, HomeMonitorsRequestCallEndContactMonitoring::class.java.simpleName,
            PresenterEventListener(this, ContactMonitoringEndHandler(this)))
        tracker.subscribe(this, HomeMonitorsRequestCallSuccess::class.java.simpleName,
            PresenterEventListener(this, RequestCallSuccessHandler(this)))
        tracker.subscribe(this, HomeMonitorsRequestCallBackToMap::class.java.simpleName,
            PresenterEventListener(this, HomeMonitorsRequestHandler(this)))
        tracker.subscribe(this, HomeUserMonitoringsFocusChanged::class.java.simpleName,
            PresenterEventListener(this, FocusChangedHandler(this)))
        tracker.subscribe(this, HomeUserMonitoringsOpenedCard::class.java.simpleName,
            PresenterEventListener(this, MonitoringsOpenedHandler(this)))
        // This handler is registered as it stands, not wrapped in PresenterEventListener like the
        // UI events around it.
        tracker.subscribe(this, CreateAlertFinishedEvent::class.java.simpleName,
            CreateAlertFinishedHandler(this))
        tracker.subscribe(this, ActivityActionStartEmergencyAlarm::class.java.simpleName,
            PresenterEventListener(this) { _: ActivityActionStartEmergencyAlarm -> startAlert() })
        tracker.subscribe(this, ActivityActionStopEmergencyAlarm::class.java.simpleName,
            PresenterEventListener(this) { _: ActivityActionStopEmergencyAlarm -> confirmCancelAlarm() })
        tracker.subscribe(this, ActivityActionStartMonitoring::class.java.simpleName,
            PresenterEventListener(this, StartMonitoringHandler(this)))
        tracker.subscribe(this, ActivityActionStopMonitoring::class.java.simpleName,
            PresenterEventListener(this, StopMonitoringEventCallback(this)))
        tracker.subscribe(this, ActivityActionShowMonitoringLastRemoval::class.java.simpleName,
            PresenterEventListener(this, ShowMonitoringLastRemovalHandler(this)))
        tracker.subscribe(this, ActivityActionAddMonitoringContact::class.java.simpleName,
            PresenterEventListener(this) { _: ActivityActionAddMonitoringContact -> setCardState(CardState.Monitors) })
        tracker.subscribe(this, ActivityActionUpdateMonitoringList::class.java.simpleName,
            PresenterEventListener(this, MonitoringListUpdateHandler(this)))
        tracker.subscribe(this, ActivityActionSubscriptionExpired::class.java.simpleName,
            PresenterEventListener(this, SubscriptionExpiredHandler(this)))
        tracker.subscribe(this, ShowPolylineToPoliceStation::class.java.simpleName,
            PresenterEventListener(this, PolylineToStationHandler(this)))
        tracker.subscribe(this, StartAlertFromSideScreen::class.java.simpleName,
            PresenterEventListener(this, StartAlertHandler(this)))
        // Both events build ShowStatusAction and invoke it at once with Unit.
        tracker.subscribe(this, HomeSubscriptionExpired::class.java.simpleName,
            PresenterEventListener(this) { _: HomeSubscriptionExpired -> ShowStatusAction(this)(Unit) })
        tracker.subscribe(this, TutorialOpenRedeemCode::class.java.simpleName,
            PresenterEventListener(this, TutorialOpenRedeemCodeHandler(this)))
        tracker.subscribe(this, TutorialOpenSubscriptions::class.java.simpleName,
            PresenterEventListener(this) { _: TutorialOpenSubscriptions -> ShowStatusAction(this)(Unit) })
        tracker.subscribe(this, EmergencyAlarmChangedEvent::class.java.simpleName,
            QueuedEventListener(this, 6, AlarmChangedHandler(this)))
        tracker.subscribe(this, DeterrenceAlarmChangedEvent::class.java.simpleName,
            QueuedEventListener(this, 6, DeterrenceAlarmChangedHandler(this)))
        tracker.subscribe(this, DidSilenceDeterrenceAlarmEvent::class.java.simpleName,
            QueuedEventListener(this, 6, SilenceAlarmHandler(this)))
        tracker.subscribe(this, UserMonitoringStoppedEvent::class.java.simpleName,
            QueuedEventListener(this, 6, UserMonitoringStoppedHandler(this)))
        tracker.subscribe(this, HomeAlertStarted::class.java.simpleName,
            QueuedEventListener(this, 6, AlertStartedHandler(this)))
        tracker.subscribe(this, DidStopMonitoringEvent::class.java.simpleName,
            QueuedEventListener(this, 7, MonitoringStoppedHandler(this)))
        tracker.subscribe(this, DidTouchNearbyPoliceStationsMenuEvent::class.java.simpleName,
            QueuedEventListener(this, 9, PoliceStationZoomer(this)))
        tracker.subscribe(this, MonitoringCancelledExternally::class.java.simpleName,
            QueuedEventListener(this, 6, MonitoringCancelHandler(this)))
        tracker.subscribe(this, InAppShowUserMonitoringEvent::class.java.simpleName,
            PresenterEventListener(this, ShowUserMonitoringHandler(this)))
        tracker.subscribe(this, DidAddServerContactEvent::class.java.simpleName,
            QueuedEventListener(this, 11, ServerContactAddedHandler(this)))
        // Removal and update of a server contact both trigger a fresh contacts load, which can
        // also complete a pending START.
        tracker.subscribe(this, DidRemoveServerContactEvent::class.java.simpleName,
            QueuedEventListener(this, 11) { _: DidRemoveServerContactEvent -> loadServerContacts() })
        tracker.subscribe(this, DidUpdateServerContactEvent::class.java.simpleName,
            QueuedEventListener(this, 11) { _: DidUpdateServerContactEvent -> loadServerContacts() })
    }

    /**
     * Reports viewer presence for a watched user once per presenter. The token is recorded only
     * when the use case calls back, so until then repeated polls may send it again.
     */
    fun addViewerPresence(token: String) {
        val state = viewerPresenceState
        val contains = synchronized(state) {
            state.viewerTokens.contains(MonitoringToken(token))
        }
        if (!contains) {
            val useCase = viewerPresenceUseCase
            val callback: (Result<Unit>) -> Unit = {
                logger.debug("HomePresenter", "Added viewer presence for ${MonitoringToken(token)}")
                val presenceState = viewerPresenceState
                synchronized(presenceState) {
                    presenceState.viewerTokens.add(MonitoringToken(token))
                }
            }
            useCase.execute(callback, AddViewerPresenceTask(useCase, token))
        }
    }

    /**
     * Asks for location access in the steps each API level allows and calls onGranted when
     * background location is available. onDenied may be null.
     */
    fun requestLocationPermissions(onGranted: () -> Unit, onDenied: (() -> Unit)?) {
        // On API 30 and later, fine location must be granted before background location can be
        // requested on its own. After fine is granted the method calls itself to reach the
        // background step.
        if (Build.VERSION.SDK_INT >= 30) {
            if (permissionHelper.hasFineLocationPermission()) {
                if (permissionHelper.hasBackgroundLocationPermission()) {
                    onGranted()
                } else {
                    val requestCallback = createChannel { _: Unit ->
                        mPermissionLauncher.launch(
                            arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                            LocationPermissionResult(this, onGranted, onDenied)
                        )
                    }
                    // ActionResultLambda gets a distinct first argument in each branch along with
                    // onDenied.
                    val dismissCallback = createChannel(ActionResultLambda(0, onDenied))
                    val dialog = PermissionsDialogFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("dialog_kind", PermissionsDialogFragment.Kind.OnlyBackgroundLocation)
                    bundle.putCallback("request_permission_block", requestCallback)
                    bundle.putCallback("dismiss_block", dismissCallback)
                    dialog.arguments = bundle
                    // The dialog receives its callbacks through the Bundle via putCallback,
                    // wrapped by createChannel.
                    dialog.show((view as SearchResultsView).childFragmentManager, "")
                }
            } else {
                val dialog = PermissionsDialogFragment.newInstance(
                    createChannel { _: Unit ->
                        mPermissionLauncher.launch(
                            arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                            LocationPermissionResult(this, { requestLocationPermissions(onGranted, onDenied) }, onDenied)
                        )
                    },
                    createChannel(ActionResultLambda(1, onDenied))
                )
                dialog.show((view as SearchResultsView).childFragmentManager, "")
            }
        } else if (permissionHelper.hasBackgroundLocationPermission()) {
            onGranted()
        } else {
            val dialog = PermissionsDialogFragment.newInstance(
                createChannel { _: Unit ->
                    val permissions = if (Build.VERSION.SDK_INT >= 29) {
                        arrayOf(
                            "android.permission.ACCESS_BACKGROUND_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                        )
                    } else {
                        arrayOf("android.permission.ACCESS_FINE_LOCATION")
                    }
                    mPermissionLauncher.launch(
                        permissions,
                        LocationPermissionResult(this, onGranted, onDenied)
                    )
                },
                createChannel(ActionResultLambda(2, onDenied))
            )
            dialog.show((view as SearchResultsView).childFragmentManager, "")
        }
    }

    /**
     * Single entry for card changes, keeping the nav bar, the user-monitorings flag and the map
     * padding consistent with cardState.
     */
    fun setCardState(state: CardState) {
        cardState.value = state
        floatingNavBarState.isVisible.value = when (state) {
            CardState.Hidden -> false
            CardState.AtRest -> true
            CardState.Monitors,
            CardState.UserMonitorings,
            CardState.DeepLinkAtRest,
            CardState.DeepLinkUserMonitorings -> false
        }
        mapViewModel.viewModelOrNull()?.isUserMonitoringsOpen?.value =
            state == CardState.UserMonitorings || state == CardState.DeepLinkUserMonitorings
        updateMapPadding()
    }

    override fun getNavBarState(): NavBarState {
        return floatingNavBarState
    }

    // Returns true while the user still has to grant mandatory permissions
    fun checkMandatoryPermissions(withBackgroundLocation: Boolean): Boolean {
        // The status ends as ALL_GRANTED, BACKGROUND_LOCATION_MISSING or
        // OTHER_PERMISSIONS_MISSING. Phone state, contacts and activity recognition make up the
        // other permissions in both modes.
        val helper = permissionHelper
        var status = PermissionHelper.MissingPermissionType.ALL_GRANTED
        val otherMissing = PermissionHelper.MissingPermissionType.OTHER_PERMISSIONS_MISSING
        if (withBackgroundLocation) {
            val hasLocation = helper.hasBackgroundLocationPermission()
            val hasOthers = helper.hasPermission(android.Manifest.permission.READ_PHONE_STATE) && helper.hasContactsPermission() &&
                helper.hasActivityRecognitionPermission()
            // Background location is checked first. When it and the others are all present, the
            // permission-asked preference is reset to false and the method returns false.
            if (!hasLocation) {
                status = PermissionHelper.MissingPermissionType.BACKGROUND_LOCATION_MISSING
            } else if (hasOthers) {
                DependencyContainer.instance.preferences.setPermissionAsked(false)
            } else {
                status = otherMissing
            }
        } else if (!(helper.hasFineLocationPermission() && helper.hasPermission(android.Manifest.permission.READ_PHONE_STATE) &&
                helper.hasContactsPermission() && helper.hasActivityRecognitionPermission())
        ) {
            status = otherMissing
        }
        // Each missing case opens a dialog and ends with true. Only ALL_GRANTED returns false.
        when (status) {
            PermissionHelper.MissingPermissionType.BACKGROUND_LOCATION_MISSING -> {
                requestLocationPermissions(HomeRefreshAction(0, this), HomeRefreshAction(1, this))
            }
            PermissionHelper.MissingPermissionType.OTHER_PERMISSIONS_MISSING -> {
                val dialog = PermissionsDialogFragment()
                val bundle = Bundle()
                bundle.putSerializable("dialog_kind", PermissionsDialogFragment.Kind.Generic)
                bundle.putBoolean("first_time", true)
                bundle.putBoolean("never_ask_again", false)
                bundle.putInt("button_id", R.string.permissions_request_allow)
                bundle.putInt("button_refuse_id", R.string.permissions_request_later)
                dialog.arguments = bundle
                dialog.show((view as SearchResultsView).childFragmentManager, "")
            }
            PermissionHelper.MissingPermissionType.ALL_GRANTED -> return false
        }
        return true
    }

    /**
     * An empty watched list stops any running loop. Otherwise the loop is started once, guarded by
     * isWakeUpScheduled under the state lock.
     */
    fun startMonitoringPolling() {
        if (monitoringList.isEmpty()) {
            stopMonitoringPolling()
        } else {
            val state = viewerPresenceState
            synchronized(state) {
                if (!state.isWakeUpScheduled) {
                    state.isWakeUpScheduled = true
                    // pollUserMonitorings locks the same state object again, which the reentrant
                    // monitor allows.
                    pollUserMonitorings(true)
                }
            }
        }
    }

    fun cancelCardTimer() {
        val timer = cardTimer
        if (timer != null) {
            cardTimer = null
            timer.cancel()
        }
    }

    /**
     * Turns off following on every marker. Callers already holding the registry lock reenter it
     * here.
     */
    fun deselectAllMarkers(registry: MarkerRegistry) {
        synchronized(registry) {
            for ((_, marker) in registry.markers) {
                marker.setFollowing(false)
            }
        }
    }

    /**
     * Creates a monitoring with the given contacts when none exists, or otherwise replaces the
     * contact list of the current one. onFinished runs only after a successful result.
     */
    fun startMonitoring(contacts: List<Contact>, onFinished: (() -> Unit)? = null) {
        val existingIds: List<ServerContactId> =
            monitoringData?.contactIds?.map { ServerContactId(it.contactId) } ?: emptyList()
        val contactIds = contacts.map { ServerContactId(it.contactId) }

        val callback: (Result<Monitoring>) -> Unit = { result ->
            when (result) {
                is SuccessResult -> {
                    val monitoring = result.value
                    setCardState(CardState.AtRest)
                    setCurrentMonitoring(monitoring)
                    if (existingIds.isEmpty()) {
                        pushStatusUseCase.execute(DismissOnFalseHandler(this), GetNotificationsEnabledUseCase(pushStatusUseCase))
                    }
                    val existingSet = existingIds.toSet()
                    // Contacts that were not part of the monitoring before
                    val added = contacts.filter { !existingSet.contains(ServerContactId(it.contactId)) }
                    if (added.isNotEmpty()) {
                        val names = added.map { it.name.text }
                        val phones = added.map { it.mainPhone }
                        val body = ResourceHelper.getFormattedString(
                            R.string.monitoring_start_sharing,
                            DependencyContainer.instance.preferences.name ?: ""
                        )
                        logger.debug("HomePresenter", "Sharing body '$body'")
                        val context = hostActivity
                        WhatsappOrSmsDialog(
                            context,
                            WhatsappOrSmsDialog.WhatsappOrSmsKind.START_MONITORING,
                            names,
                            connectionChecker.isWhatsappInstalled(),
                            ShareViaWhatsappAction(this, phones, body),
                            ShareViaSmsAction(this, phones, body)
                        ).show()
                    }
                    // Re-runs the end check with the new monitoring so the timer or the prompt
                    // applies to it.
                    scheduleMonitoringEndCheck()
                    onFinished?.invoke()
                }
                is ErrorResult -> {
                    logger.error(
                        Logger.Event.MONITORING_UPDATE_FAILED,
                        "Error creating or updating",
                        result.exception,
                        "HomePresenter"
                    )
                    (view as SearchResultsView).showException(result.exception)
                }
            }
        }

        if (monitoringData == null) {
            // Without background location the same call is retried from onGranted once permissions
            // are granted. A refusal has no handler, so the start is dropped.
            if (permissionHelper.hasBackgroundLocationPermission()) {
                isMonitoringEndingSoon = false
                val useCase = createMonitoringUseCase
                attachUseCase(useCase)
                useCase.execute(callback, CreateMonitoringUseCase(useCase, contactIds, null, null, null))
            } else {
                requestLocationPermissions({ startMonitoring(contacts, onFinished) }, null)
            }
        } else {
            val useCase = modifyMonitoringUseCase
            attachUseCase(useCase)
            // Modification sends the full new id list as raw values, not a difference against
            // existingIds.
            useCase.launch(contactIds.map { it.value }, callback = callback)
        }
    }

    /**
     * Makes one marker the only followed one. If no marker exists for the token, all markers are
     * still deselected. If it is already following, nothing changes.
     */
    fun selectMarker(token: String) {
        val registry = markerRegistry
        synchronized(registry) {
            val marker = registry.markers[MonitoringToken(token)]
            if (marker == null || !marker.following) {
                deselectAllMarkers(markerRegistry)
                registry.markers[MonitoringToken(token)]?.setFollowing(true)
            }
        }
    }

    override fun onPowerSaveChanged(advertisement: BatteryOptimizationHelper.PowerSaveState) {
        logger.debug("HomePresenter", "Got advertisement $advertisement")
        // Handled through the lifecycle queue rather than directly in the broadcast call, since
        // each branch touches dialogs.
        lifecycleQueue.queueTask {
            // Ordinals 0 and 1 show the power-saving dialog, 2 dismisses it, 3 replaces the
            // data-saving dialog, and any other ordinal throws.
            when (advertisement.ordinal) {
                0, 1 -> showPowerSavingDialog()
                2 -> {
                    powerSavingDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                        powerSavingDialog = null
                    }
                }
                3 -> {
                    dataSavingDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                        dataSavingDialog = null
                    }
                    val activity = hostActivity
                    val helper = batteryOptimizationHelper
                    var canOpenSettings = false
                    if (Build.VERSION.SDK_INT >= 22) {
                        val context = helper.context
                        if (context != null && context.packageManager
                                .resolveActivity(Intent("android.settings.DATA_SAVER_SETTINGS"), 0) != null
                        ) {
                            canOpenSettings = true
                        }
                    }
                    val callback: (BatteryOptimizationDialog) -> Unit = {
                        it.dismiss()
                        hostActivity.startActivity(Intent("android.settings.DATA_SAVER_SETTINGS"))
                    }
                    dataSavingDialog = BatteryOptimizationDialog(
                        activity,
                        R.string.data_saving_dialog_title,
                        R.string.data_saving_dialog_description,
                        canOpenSettings,
                        callback
                    ).also { it.show() }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * An alarm counts as ongoing if the applied monitoring is an alert, or the pending one is, or
     * isAlarmActive is true. For example, a non-alert monitoringData with an alert pending value
     * yields true.
     */
    fun isAlarmOngoing(): Boolean {
        val current = monitoringData
        var isOngoing = true
        if (current == null || !current.isAlert) {
            val pending = pendingMonitoringData
            if ((pending == null || !pending.isAlert) && isAlarmActive.value != true) {
                isOngoing = false
            }
        }
        return isOngoing
    }

    /**
     * Turns off the own-position marker helper so the camera follows the chosen user. It then
     * sends HomeUserMonitoringsTouched with the token while still holding the registry lock.
     */
    fun focusUserMonitoring(token: String) {
        logger.event(Logger.Event.USER_MONITORING_FOCUSED)
        encircledMarkerHelper.enabled = false
        val registry = markerRegistry
        synchronized(registry) {
            deselectAllMarkers(registry)
            registry.markers[MonitoringToken(token)]?.setFollowing(true)
            logger.debug("HomePresenter", "Centering camera on ${MonitoringToken(token)}")
            tracker.send(
                HomeUserMonitoringsTouched::class.java.simpleName,
                HomeUserMonitoringsTouched(token)
            )
        }
    }

    /**
     * During an alarm the card is hidden. Otherwise AtRest switches to Monitors and any other
     * state returns to AtRest.
     */
    fun toggleMonitorsCard() {
        if (!isAlarmActive.value!!) {
            if (cardState.value == CardState.AtRest) {
                setCardState(CardState.Monitors)
            } else {
                setCardState(CardState.AtRest)
            }
        } else {
            setCardState(CardState.Hidden)
        }
    }

    /**
     * Only prompts while an alarm is ongoing. The pending monitoring is captured when the dialog
     * opens and handed to PasswordConfirmAction for the confirm step.
     */
    fun confirmCancelAlarm() {
        if (isAlarmOngoing()) {
            val pending = pendingMonitoringData
            (host as DialogHost).showDialog(
                passwordConfirmationDialog(
                    true,
                    getString(R.string.confirm_password_cancel_alarm_title),
                    buttonText = getString(R.string.common_continue),
                    onConfirm = createNonDialogChannel(PasswordConfirmAction(this, pending))
                )
            )
        }
    }

    /**
     * Ignored during an alarm. AtRest and DeepLinkAtRest open their user-monitorings variants,
     * DeepLinkUserMonitorings returns to DeepLinkAtRest, and every other state falls back to
     * AtRest.
     */
    fun toggleUserMonitoringsCard() {
        if (!isAlarmActive.value!!) {
            setCardState(
                when (cardState.value) {
                    CardState.AtRest -> CardState.UserMonitorings
                    CardState.DeepLinkAtRest -> CardState.DeepLinkUserMonitorings
                    CardState.DeepLinkUserMonitorings -> CardState.DeepLinkAtRest
                    else -> CardState.AtRest
                }
            )
        }
    }

    /**
     * Returns true when there is nothing to collapse. Each other branch collapses one level and
     * returns false.
     */
    override fun isChecked(): Boolean {
        when (cardState.value) {
            null, CardState.Hidden, CardState.AtRest, CardState.DeepLinkAtRest -> return true
            CardState.Monitors -> {
                // Monitors collapses by content type: an empty or contacts card closes the card, a
                // stop prompt posts a cancel-stop event, a selected contact sends modify-finish,
                // and other states return to the contacts list.
                when (val card = cardContent.value) {
                    null, is ContactsDataState, is ResetStateAction -> setCardState(CardState.AtRest)
                    is DefaultStateAction -> tracker.post(
                        HomeMonitorsStopCancelStopEvent::class.java.simpleName,
                        HomeMonitorsStopCancelStopEvent(),
                        false
                    )
                    is ServerContactSelected -> tracker.send(
                        HomeMonitorsModifyFinishEvent::class.java.simpleName,
                        HomeMonitorsModifyFinishEvent()
                    )
                    is ServerContactUpdated, is ContactSelectedState -> cardContent.value = ContactsDataState()
                }
                return false
            }
            CardState.UserMonitorings -> {
                setCardState(CardState.AtRest)
                return false
            }
            CardState.DeepLinkUserMonitorings -> {
                setCardState(CardState.DeepLinkAtRest)
                return false
            }
        }
    }

    /**
     * Asks for the password before stopping the own monitoring. It is used both by the
     * end-of-monitoring check and by a pending STOP.
     */
    fun openStopMonitoringPasswordConfirmation() {
        val dialogHost = host as DialogHost
        dialogHost.showDialog(
            passwordConfirmationDialog(
                title = getString(R.string.stop_monitoring_title),
                description = getString(R.string.stop_monitoring_description),
                buttonText = getString(R.string.stop_monitoring_button),
                onConfirm = createNonDialogChannel { password: String ->
                    logger.debug("HomePresenter", "Performing openStopMonitoringPasswordConfirmation action")
                    // With a null monitoring, stopMonitoring reads token and contacts from
                    // pendingMonitoringData right away, before the next lines reset the card and
                    // overwrite pendingMonitoringData with monitoringData ahead of the server
                    // reply.
                    stopMonitoring(password, null)
                    setCardState(CardState.AtRest)
                    setMonitoringData(monitoringData)
                }
            )
        )
    }

    override fun onStop() {
        super.onStop()
        cancelCardTimer()
    }

    /**
     * Sends the stop with an optional password, then clears state and offers to tell contacts. The
     * monitoring argument takes precedence over pendingMonitoringData for token, contacts and the
     * alert flag.
     */
    fun stopMonitoring(password: String?, monitoring: Monitoring?) {
        // isAlertForced makes every stop count as an alert. Otherwise the flag comes from the
        // given monitoring, or from the pending one if none is given, and a missing value counts
        // as false.
        val isAlert = if (!RealtimeConfig.isAlertForced) {
            (monitoring?.isAlert ?: pendingMonitoringData?.isAlert) == true
        } else {
            true
        }
        val source = monitoring ?: pendingMonitoringData
        val contactIds: Set<ServerContactId>? = source?.contactIds?.map { ServerContactId(it.contactId) }?.toSet()
        val notifiedContacts = onlineServerContacts.filter {
            contactIds?.contains(ServerContactId(it.contactId)) ?: false
        }
        val token = monitoring?.token ?: pendingMonitoringData?.token
        logger.debug("HomePresenter", "Performing monitoring stop, isAlert is $isAlert")
        val useCase = stopMonitoringUseCase
        attachUseCase(useCase)
        val callback: (Result<MonitoringId?>) -> Unit = { result ->
            when (result) {
                is SuccessResult -> {
                    val userMonitoringToken = result.value?.value
                    clearMonitoringState()
                    setCardState(CardState.AtRest)
                    cardContent.value = ContactsDataState()
                    // The feedback step is marked for notification when the server returned an id
                    // or a monitoring was passed in explicitly.
                    val shouldNotify = userMonitoringToken != null || monitoring != null
                    val finishedAction = FeedbackRequestAction(shouldNotify, result.value, FeedbackScope(this, token, isAlert))
                    var contactsToNotify = notifiedContacts
                    // When none of the monitoring's contacts are online, for example ids [4]
                    // against online contacts [1,2], the dialog lists all online contacts instead.
                    if (contactsToNotify.isEmpty()) {
                        contactsToNotify = onlineServerContacts
                    }
                    val names = contactsToNotify.map { it.name.text }
                    val phones = contactsToNotify.map { it.mainPhone }
                    val message = ResourceHelper.getString(R.string.monitors_notify_message_finished)
                    val context = hostActivity
                    WhatsappOrSmsDialog(
                        context,
                        WhatsappOrSmsDialog.WhatsappOrSmsKind.NOTIFY_ARRIVAL,
                        names,
                        connectionChecker.isWhatsappInstalled(),
                        ShareViaWhatsappAction(this, phones, message, finishedAction),
                        ShareViaSmsAction(this, phones, message, finishedAction),
                        NavigationCallback(this, finishedAction)
                    ).show()
                }
                is ErrorResult -> {
                    (view as SearchResultsView).showException(result.exception)
                }
            }
        }
        useCase.execute(callback, StopMonitoringTask2(useCase, password))
    }

    /**
     * Publishes a GPS on/off change for the own monitoring only when it differs from the last
     * value. For example, starting from null, true publishes, a second true is skipped, and false
     * publishes again.
     */
    fun publishGpsStatus(isEnabled: Boolean) {
        val monitoring = monitoringData
        if (monitoring != null) {
            if (isEnabled != isGpsEnabled) {
                isGpsEnabled = isEnabled
                publishRealtimeInfoUseCase.requestLocation(MonitoringToken(monitoring.token), null) { result: Result<RealtimeInfo> ->
                    when (result) {
                        is SuccessResult -> {
                            logger.debug(
                                "HomePresenter",
                                "Published gps status change to $isEnabled for token ${MonitoringToken(monitoring.token)}"
                            )
                        }
                        is ErrorResult -> {
                            logger.debug(
                                "HomePresenter",
                                "Failure publishing info for token ${MonitoringToken(monitoring.token)}"
                            )
                            isGpsEnabled = null
                            result.exception.printStackTrace()
                        }
                    }
                }
            }
        } else {
            // Without a monitoring there is nothing to publish to, so the value is only stored.
            pendingGpsStatus = isEnabled
        }
    }

    /**
     * Loads server contacts only to complete a deferred START. The online list itself arrives
     * through the processor component observer.
     */
    fun loadServerContacts() {
        loadServerContactsUseCase.loadServerContacts(callback = { response: Result<List<ServerContact>> ->
            when (response) {
                is SuccessResult -> {
                    val contacts = response.value
                    if (pendingAction == PendingAction.START) {
                        val monitors = contacts.filter { it.isMonitor }
                        // START stays pending when the refresh has no monitor contacts, so a later
                        // contact event can complete it.
                        if (monitors.isNotEmpty()) {
                            pendingAction = PendingAction.NONE
                            startMonitoring(monitors)
                        }
                    }
                }
                is ErrorResult -> {
                    (view as SearchResultsView).showException(response.exception)
                }
            }
        })
    }

    /**
     * Loads the dashboard only when logged in and no alert is being created. Otherwise it just
     * logs why it skipped.
     */
    fun refreshMonitoring() {
        loginStateUseCase.whenLogged { isLogged: Boolean ->
            if (isLogged && !isCreatingAlarm) {
                refreshMonitoringUseCase.loadDashboard(callback = PlaceResultHandler(this))
            } else {
                logger.debug(
                    "HomePresenter",
                    "Ignoring monitoring refresh, isLogged $isLogged, isCreatingAlarm $isCreatingAlarm"
                )
            }
        }
    }

    /**
     * Applies a monitoring as current. The change test uses equals, and the route is reset only
     * when a value changes to null.
     */
    fun setCurrentMonitoring(monitoring: Monitoring?) {
        val isChanged = monitoringData != monitoring
        monitoringData = monitoring
        // A deferred STOP fires on the first apply after it was set, whatever the value, and opens
        // the password prompt on the main thread.
        if (pendingAction == PendingAction.STOP) {
            runOnMainThread {
                pendingAction = PendingAction.NONE
                openStopMonitoringPasswordConfirmation()
            }
        }
        if (isChanged && monitoring == null) {
            destinationPolylineHelper.reset()
        }
    }

    /**
     * One poll round. Pending reposts are removed first so at most one loop exists, and each
     * watched user gets a presence call and a report of isPolling with the session start.
     */
    fun pollUserMonitorings(isPolling: Boolean) {
        val state = viewerPresenceState
        synchronized(state) {
            state.handler.removeCallbacksAndMessages(null)
            for (monitoring in monitoringList) {
                addViewerPresence(monitoring.token)
                val token = monitoring.token
                val useCase = monitoringPollingUseCase
                val startTime = sessionStartTime
                val callback: (Result<Unit>) -> Unit = {
                    logger.debug("HomePresenter", "Viewer poll of ${MonitoringToken(token)} active $isPolling: $it")
                }
                useCase.execute(callback, ReportSettingTask(useCase, isPolling, startTime, token))
            }
            // Only a polling round schedules the next one, 20000 ms later. A call with false sends
            // a last round of false reports and ends the loop.
            if (isPolling) {
                state.handler.postDelayed({
                    pollUserMonitorings(true)
                }, 20000L)
            }
        }
    }

    /**
     * Switches the UI to alarm mode: it hides the card, checks permissions with the result unused,
     * stops the card timer, clears the pending token and disables the button before raising
     * isAlarmActive.
     */
    fun showAlarmActive() {
        setCardState(CardState.Hidden)
        checkMandatoryPermissions(true)
        cancelCardTimer()
        pendingToken.value = null
        isButtonEnabled.value = false
        isAlarmActive.value = true
    }

    /**
     * Wakes all watched users with one batch per 30000 ms. Earlier posts are cancelled first, so
     * only one repost is queued.
     */
    fun sendWakeUps() {
        cancelWakeUps()
        val tokens = monitoringList.map { MonitoringToken(it.token) }
        if (tokens.isNotEmpty()) {
            val now = System.currentTimeMillis()
            val elapsed = now - lastWakeUpTime
            // Wake ups are sent at most once every 30 seconds
            if (elapsed > 30000L) {
                lastWakeUpTime = now
                val tokenList = tokens.map { it.value }.toString()
                logger.debug("HomePresenter", "Sending wake ups to $tokenList")
                val useCase = sendWakeUpUseCase
                val callback: (Result<Unit>) -> Unit = { result ->
                    when (result) {
                        is SuccessResult -> {
                            logger.debug("HomePresenter", "Success sending wake ups to $tokenList")
                        }
                        is ErrorResult -> {
                            logger.error(
                                Logger.Event.WAKE_UP_FAILED,
                                "Error waking $tokenList",
                                result.exception,
                                "HomePresenter"
                            )
                        }
                    }
                }
                useCase.execute(callback, SendWakeUpTask(useCase, tokens))
                wakeUpHandler.postDelayed(HomeRunnable(0, this), 30000L)
            } else {
                wakeUpHandler.postDelayed(HomeRunnable(1, this), 30000L - elapsed)
            }
        }
    }

    /**
     * Ends the poll loop if it is running by sending a final non-polling round. The round also
     * removes the pending repost.
     */
    fun stopMonitoringPolling() {
        val state = viewerPresenceState
        synchronized(state) {
            if (state.isWakeUpScheduled) {
                state.isWakeUpScheduled = false
                pollUserMonitorings(false)
            }
        }
    }

    /**
     * Drops every queued wake-up post. Batches already sent are unaffected.
     */
    fun cancelWakeUps() {
        wakeUpHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Session-wide setup: it records the session start and gives the three polling-related use
     * cases an ImmediateRunner. It then queues logged-in-only loads, syncs the device, logs device
     * info and loads settings.
     */
    override fun onCreate() {
        super.onCreate()
        sessionStartTime = System.currentTimeMillis()
        val dispatcher = ImmediateRunner()
        monitoringPollingUseCase.mainExecutor = dispatcher
        sendWakeUpUseCase.mainExecutor = dispatcher
        viewerPresenceUseCase.mainExecutor = dispatcher
        loginStateUseCase.whenLogged(DeviceRegistrationCallback(this))
        loadServerContacts()
        loginStateUseCase.whenLogged(PremiumRefreshCallback(this))
        loginStateUseCase.whenLogged(SettingsRefreshCallback(this))
        loginStateUseCase.whenLogged(ContactsRefreshCallback(this))
        loginStateUseCase.whenLogged(FirebaseTokenFetcher(this))
        val useCase = syncDeviceUseCase
        val callback = SyncDeviceCallback(this)
        useCase.execute(callback, SyncDeviceTask(useCase))
        logDeviceInfo(logger, hostActivity)
        getSettingsUseCase.loadSettings(SettingsLoadedCallback(this))
    }

    /**
     * Reserves map space for the card and does nothing without a last location. Hidden gives 0,
     * the user-monitorings states use the view's card height, DeepLinkAtRest its own dimension,
     * and all others, null included, the at-rest height.
     */
    fun updateMapPadding() {
        val map = mapViewModel.viewModelOrNull()?.lastLocation?.value ?: return
        val padding = when (cardState.value) {
            null -> ResourceHelper.getDimension(R.dimen.live_map_card_monitoring_at_rest_height).toInt()
            CardState.Hidden -> 0
            CardState.UserMonitorings, CardState.DeepLinkUserMonitorings -> (view as SearchResultsView).getCardsHeight()
            CardState.DeepLinkAtRest -> ResourceHelper.getDimension(R.dimen.live_map_card_deep_link_monitoring_at_rest_height).toInt()
            else -> ResourceHelper.getDimension(R.dimen.live_map_card_monitoring_at_rest_height).toInt()
        }
        // The second argument is 0 only for Hidden and null otherwise.
        map.setCardPadding(padding, if (cardState.value == CardState.Hidden) 0 else null)
    }

    /**
     * Picks the Monitors card content. With a monitoring, a contact-selected card is kept until
     * the user acts and anything else becomes the contacts list. Without one, online contacts give
     * the list and no contacts reset the card.
     */
    fun updateMonitorsCard(monitoring: Monitoring?) {
        when {
            monitoring != null -> {
                if (cardContent.value is ContactSelectedState) {
                    logger.debug("HomePresenter", "Letting success card show until user interaction")
                } else {
                    logger.debug("HomePresenter", "Resetting monitoring card to monitors")
                    cardContent.value = ContactsDataState()
                }
            }
            onlineServerContacts.isNotEmpty() -> {
                cardContent.value = ContactsDataState()
            }
            else -> {
                cardContent.value = ResetStateAction()
            }
        }
    }
}
