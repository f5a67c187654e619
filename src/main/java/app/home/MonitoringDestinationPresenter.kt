/*
 * Backs a screen for choosing a monitoring's destination. It observes the monitoring from
 * connectivityMonitor.client, fills the view once from that monitoring's destination, closes the
 * host when the monitoring becomes null, and keeps the latest GPS state. Place searches publish
 * into placeResults. confirmPlace turns the view's selected place into a Destination for
 * estimateDuration. That method runs routeEstimator; on success it either dismisses the dialog
 * when monitorName is set, or chains durationEstimator from the current GPS position. Without a
 * position it opens the minutes fragment instead. Errors go to view.showException.
 */
package app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.domain.Logger2.LogLevel
import e.a.c.errors.ErrorType
import app.data.live.DistinctLiveData
import app.model2.AutocompletePlace
import app.model2.Destination
import app.model2.LocationState
import app.model2.Monitoring
import app.model2.PreciseSeconds
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.AccountView
import app.ui.screen.MapOverlayController
import app.usecase.FetchMonitoringUseCase
import app.util.dismissDialog
import app.extensions.newMinutesFragment
import app.util.showFragment
import com.evtadex.domain.exception.SisterException

class MonitoringDestinationPresenter :
    ViewModelPresenter<AccountView, MapOverlayController>(),
    NavBarStateProvider {

    private val routeEstimator = useCase(RouteEstimatorProvider)

    private val monitorFetcher = useCase(MonitorFetchProvider)

    private val durationEstimator = useCase(DurationEstimatorProvider)

    private val placeSearcher = useCaseValue(PlaceSearchProvider)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getNavBarState() = NavBarState.DEFAULT

    /**
     * Nothing in this class sets this flag, so it must be set to true from outside, or
     * selectDestination never fills the view.
     */
    var viewAttached = false
    /**
     * Ensures monitorName is taken only from the first monitoring emission; later emissions never
     * overwrite it.
     */
    private var initialLocationSet = false
    /**
     * Once set, selectDestination ignores every later destination, so the view's fields are filled
     * at most once.
     */
    private var routeRequested = false
    /**
     * Null means the first monitoring had no destination; estimateDuration uses this to choose
     * between dismissing and estimating a duration.
     */
    var monitorName: String? = null
    /**
     * Stays null until the first GPS emission; while it is null, estimateDuration falls back to
     * showAlert(null).
     */
    private var currentLocation: LocationState? = null

    val placeResults = DistinctLiveData<List<AutocompletePlace>>(emptyList())
    val isLoading = DistinctLiveData(false)
    val isSaveEnabled = DistinctLiveData<Boolean>()
    val isInitialLoading = DistinctLiveData(true)

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        observeNullable(connectivityMonitor.client, Observer<Monitoring> {
            if (!initialLocationSet) {
                initialLocationSet = true
                monitorName = it?.destination?.address
            }
            // Save is enabled only if the first monitoring carried an address. For example, if the
            // first emission had a null destination, save stays disabled for good.
            isSaveEnabled.value = monitorName != null
            it?.destination?.let(::selectDestination)
            // This check runs after the steps above, so a null first emission has already fixed
            // monitorName to null before the host closes.
            if (it == null) {
                logger.info("MonitoringDestinationPresenter", "Closing view due to null monitoring")
                host!!.finish2()
            }
        })
        connectivityMonitor.store.gpsStatusLiveData.observe {
            currentLocation = it
        }
    }

    fun selectDestination(place: Destination) {
        if (!routeRequested && viewAttached) {
            routeRequested = true
            view!!.setEmail(place.address)
            // The phone number field is filled only when the user has not picked a place yet, so
            // an existing selection is kept.
            if (view!!.passwordState.selectedPlace == null) {
                view!!.setPhoneNumber(place.address)
            }
        }
    }

    fun searchPlaces(userInput: String) {
        // For example, "" sets this to true and "Ma" sets it to false.
        isInitialLoading.value = userInput.isEmpty()
        // The callback runs through lifecycleQueue; it calls view.onSave before publishing the new
        // list.
        placeSearcher.search(userInput, lifecycleQueue) {
            view!!.onSave()
            placeResults.value = it
        }
    }

    fun confirmPlace() {
        val place = view!!.passwordState.selectedPlace
        if (place != null) {
            val location = place.location
            val destination = Destination(place.address.text, location.latitude, location.longitude)
            estimateDuration(destination)
        } else {
            // With no place selected, this reports PLACE_NOT_SELECTED and runs no estimation.
            view!!.showException(SisterException(ErrorType.PLACE_NOT_SELECTED))
        }
    }

    fun loadMonitors() {
        logger.setLevel(LogLevel.DEBUG)
        // monitorsResult is the same object as monitorFetcher; it is attached, then also wrapped
        // in the FetchMonitoringUseCase argument.
        val monitorsResult = monitorFetcher
        attachUseCase(monitorsResult)
        monitorFetcher.execute(
            { result: Result<Monitoring> ->
                when (result) {
                    is SuccessResult -> dismissDialog(host!!)
                    is ErrorResult -> view!!.showException(result.exception)
                }
            },
            FetchMonitoringUseCase(monitorsResult)
        )
    }

    fun showAlert(position: PreciseSeconds?) {
        host!!.showFragment(newMinutesFragment(false, position))
    }

    fun estimateDuration(destination: Destination) {
        logger.setLevel(LogLevel.DEBUG)
        attachUseCase(routeEstimator)
        routeEstimator.launch(
            location = destination,
            callback = { result: Result<Monitoring> ->
                when (result) {
                    is SuccessResult -> {
                        if (monitorName != null) {
                            // we have a location monitoring
                            dismissDialog(host!!)
                        } else {
                            val currentState = currentLocation
                            val source = currentState?.lastPosition
                            // All three must hold: a GPS state has arrived, GPS is enabled, and it
                            // has a last position.
                            if (currentState != null && currentState.isEnabled && source != null) {
                                attachUseCase(durationEstimator)
                                durationEstimator.fetchDestinationRoute(
                                    source,
                                    destination,
                                    null,
                                    EstimationResultHandler(this@MonitoringDestinationPresenter, destination)
                                )
                            } else {
                                logger.log(LogLevel.WARN, "No gps location to estimate duration to $destination", "MonitoringDestinationPresenter")
                                // newMinutesFragment gets false and a null position, because there
                                // is no position to work from.
                                showAlert(null)
                            }
                        }
                    }
                    is ErrorResult -> view!!.showException(result.exception)
                }
            }
        )
    }

}
