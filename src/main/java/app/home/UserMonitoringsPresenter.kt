package app.home

import androidx.lifecycle.MutableLiveData
import app.cache.model.TrackedUserMonitoring
import app.model2.DeviceStatus
import app.model2.RealtimeInfo
import app.ui.contract.CounterView
import app.ui.screen.BaseScreen
import com.evtadex.sister.HomeUserMonitoringsTouched
import java.util.Timer

/**
 * Presenter of the home card of people who share their journey with me
 * (HomeUserMonitoringsSomeView): the focused person, the countdown to the end of their journey
 * and their device state.
 */
class UserMonitoringsPresenter : ViewModelPresenter<CounterView, BaseScreen>() {

    /** Remaining time of the focused journey as shown, "h:mm:ss"; isDiffZero once it has run out. */
    class TrackPoint(val text: String, val isDiffZero: Boolean)

    /** point is null when the journey has no end time; isTracked is the person's alert state. */
    class MonitoringTrack(val point: TrackPoint?, val isTracked: Boolean?)

    /** Device state of the focused person; isFocused (their alert) draws the battery in white. */
    class FocusTarget(val location: DeviceStatus?, val isFocused: Boolean?)

    val monitoringsRepository = inject { it.sensorComponent.value }
    var focusedMonitoring: TrackedUserMonitoring? = null
    /** Updates of the previously focused person that are not yet shown. */
    val locationUpdates = ArrayList<RealtimeInfo>()
    val alarmUpdates = ArrayList<Boolean>()
    var trackingTimer: Timer? = null
    val trackingLiveData = MutableLiveData<MonitoringTrack>()
    val targetLiveData = MutableLiveData<FocusTarget>()
    /** Position of the focused person in the list. */
    val focusedIndexLiveData = MutableLiveData<Int>()

    /** A person focused on the map (their avatar tapped, or opened from outside) moves the card to them. */
    override fun onLazyStart() {
        super.onLazyStart()
        tracker.subscribe(this, HomeUserMonitoringsTouched::class.java.simpleName, PresenterEventListener(this) { e: HomeUserMonitoringsTouched ->
            lifecycleQueue.queueTask { view!!.setTitleText(e.monitoringId) }
        })
    }

    /** Asks the watched people's repository for fresh data for the newly focused person. */
    fun restartUpdates() {
        monitoringsRepository.retryRemoteFetch()
    }

    fun updateFocusedState() {
        val list = monitoringsRepository.liveData.value?.data ?: return
        focusedIndexLiveData.value = list.indexOfFirst { it.token == focusedMonitoring?.token }
    }
}
