package app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.data.live.DistinctLiveData
import app.model2.GeoPoint
import app.model2.LocationState
import app.model2.Monitoring
import app.ui.screen.MapOverlayController
import com.evtadex.sister.R
import app.ui.fragment.MonitoringOptionsFragment as MonitoringOptionsView

/**
 * Presenter of the home map's options sheet (MonitoringOptionsView): the map type (standard or
 * danger heatmap), the running monitoring's destination or duration, and the risk statistics.
 */
class MonitoringOptionsFragment : ViewModelPresenter<MonitoringOptionsView, MapOverlayController>() {

    /** Which map type row is selected. */
    enum class SheetMode { NORMAL, HEATMAP }

    val sheetMode = DistinctLiveData(SheetMode.NORMAL)
    val titleRes = DistinctLiveData(R.string.monitoring_option_set_destination)
    val showDestinationHint = DistinctLiveData(false)
    val showEmptyState = DistinctLiveData(false)

    /** The running monitoring, or null when there is none. */
    var currentOptions: Monitoring? = null

    /** The device's last known position, read when the sheet starts. */
    var currentLocation: LocationState? = null

    /** Whether the user is premium: the heatmap and the risk statistics need it. */
    var wasSearching = false

    val tripStore = useCase { it.createSetMonitoringEventUseCase() }
    val riskStatsUseCase = useCaseValue { it.createDeviceDetailsUseCase() }
    private val mapTypeUseCase = useCase(ExtractGetMonitoringStatusLambda)

    override fun onStart() {
        super.onStart()
        mapTypeUseCase.load(MapTypeToggleHandler(this))
        useCaseValue { it.createLocationUpdater() }.fusedLocationProviderClient.lastLocation
            .addOnSuccessListener { location ->
                currentLocation = LocationState(location?.let { GeoPoint(it.latitude, it.longitude) }, location != null)
            }
    }

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        observeNullable(connectivityMonitor.client, Observer<Monitoring> {
            currentOptions = it
            titleRes.value = if (it?.destination != null) R.string.monitoring_option_set_duration else R.string.monitoring_option_set_destination
            showDestinationHint.value = it != null
            // An alert's time can't be changed.
            showEmptyState.value = it?.isAlert == true
        })
        connectivityMonitor.places.premiumState.observe { wasSearching = it.isPremium }
    }
}
