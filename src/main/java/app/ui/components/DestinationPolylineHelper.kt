/*
 * Keeps a route line and label marker on a GoogleMap between the user's location and a chosen
 * destination. Routes are fetched through GetDestinationRouteUseCase on a lifecycle-bound queue.
 * setDestination and setMyLocation feed positions in, and updateRoute fetches only when map,
 * location and the private destination are all set. A successful result hands its geometry to
 * DecodedPolylineCallback, which draws through this object's public fields. The private
 * destination field acts as a "route needed" flag: it is cleared after success, and setMyLocation
 * refills it from point when the throttle lets the new position count as moved. attach binds the
 * queue to a lifecycle, and detach resets state and drops the map and view.
 */
package app.ui.components

import androidx.annotation.ColorRes
import androidx.lifecycle.Lifecycle
import app.domain.Cancellable
import app.domain.Logger2
import app.camera.PolylineDecoder
import app.container.DependencyContainer
import e.a.c.errors.ErrorType
import app.image.bitmap.ResourceHelper
import app.model2.Destination
import app.model2.DestinationRoute
import app.model2.GeoPoint
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.contract.MessageView
import app.usecase.GetDestinationRouteUseCase
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.R
import com.evtadex.sister.helper.LifecycleActiveQueue

class DestinationPolylineHelper {
    @ColorRes
    var thinColor: Int = R.color.route_to_destination_thin
    @ColorRes
    var fatColor: Int = R.color.route_to_destination_fat

    val logger: Logger2 = DependencyContainer.instance.getLogger()

    private val router: PolylineDecoder = DependencyContainer.instance.createSensorStore()

    /**
     * Holds only the route use case, which reset cancels.
     */
    private val cancellables = ArrayList<Cancellable>(2)
    private val routeClient: GetDestinationRouteUseCase = DependencyContainer.instance.createDestinationRouteUseCase()
    /**
     * A refetch needs more than 250 m of movement and at least 30 s since the last recorded
     * position.
     */
    private var throttle = GeoPointThrottle(250.0, 30000L)
    private var queue = LifecycleActiveQueue()

    init {
        cancellables.add(routeClient)
        // Route results arrive through the same queue that attach binds to a lifecycle.
        routeClient.attachQueue(queue)
    }

    // Dynamic painting state
    private var pendingRequest : Cancellable? = null
    var thinPolyline: Polyline? = null
    var fatPolyline: Polyline? = null
    var labelMarker: Marker? = null
    var label: String? = null
    private var destination: GeoPoint? = null
    var polylineVisible = true
    var markerVisible = true
    private var myLocation: GeoPoint? = null
    /**
     * Counts consecutive failures other than "no route"; once it exceeds five, the destination is
     * dropped.
     */
    private var retryCount = 0
    private var route: DestinationRoute? = null
    /**
     * The destination last set by the caller; unlike destination it survives a successful fetch,
     * so throttled location updates can request the route again.
     */
    private var point: GeoPoint? = null

    var map: GoogleMap? = null
    var view: MessageView? = null
    var tag: Any? = null

    fun reset() {
        // Cancelling first keeps in-flight route results from redrawing after the clear below.
        cancellables.forEach(Cancellable::cancel)
        setDestination(null, null)
        setMyLocation(null)
        pendingRequest = null
    }

    fun detach() {
        reset()
        map = null
        view = null
    }

    fun attach(lifecycle: Lifecycle, view: MessageView) {
        queue.attach(lifecycle, logger, view.title)
        this.view = view
    }

    @JvmName("applyMarkerVisible")
    fun setMarkerVisible(isVisible: Boolean) {
        markerVisible = isVisible
        // The flag is stored first so objects created later pick it up; the queued task applies it
        // to the existing marker.
        queue.putSlotTask(Slot.MARKER) { labelMarker?.isVisible = isVisible }
    }

    @JvmName("applyPolylineVisible")
    fun setPolylineVisible(isVisible: Boolean) {
        polylineVisible = isVisible
        queue.putSlotTask(Slot.POLYLINE) {
            thinPolyline?.isVisible = isVisible
            fatPolyline?.isVisible = isVisible
        }
    }

    fun updateRoute() {
        val currentDestination = destination
        if (map != null && currentDestination != null) {
            val currentLocation = myLocation
            if (currentLocation != null) {
                this.pendingRequest = routeClient.fetchDestinationRoute(currentLocation,
                        Destination("", currentDestination.latitude, currentDestination.longitude), pendingRequest,
                        onResult = { result ->
                            when (result) {
                                is SuccessResult -> {
                                    val currentRoute = result.value
                                    route = currentRoute
                                    retryCount = 0
                                    val encodedPolyline = currentRoute.geometry
                                    router.decodePolyline(encodedPolyline, queue, DecodedPolylineCallback(this, encodedPolyline))
                                    // Clearing destination marks the route as satisfied, so only
                                    // setMyLocation or setDestination can request it again.
                                    this.destination = null
                                }
                                is ErrorResult -> {
                                    val error = result.exception
                                    // When no route exists, fetching stops; resetting the throttle
                                    // lets the next location update pass its distance and time
                                    // checks.
                                    if (error is SisterException && error.code == ErrorType.OSRM_NO_ROUTE) {
                                        destination = null
                                        throttle.reset()
                                        view?.showTitle(ResourceHelper.getString(R.string.error_osrm_no_route))
                                    } else {
                                        pendingRequest = null
                                        view?.showException(error)
                                        // Other errors retry at once by calling updateRoute again.
                                        // Six failures in a row bring retryCount to 6, which
                                        // exceeds 5, so retrying stops.
                                        retryCount += 1
                                        if (retryCount > 5) {
                                            logger.log(Logger2.LogLevel.ROUTING, "Too many retries painting destination", "DestinationPolylineHelper")
                                            destination = null
                                        } else {
                                            updateRoute()
                                        }
                                    }
                                }
                            }
                        })
            } else {
                logger.log(Logger2.LogLevel.ROUTING, "My location or map is null", "DestinationPolylineHelper")
            }

        }
    }

    fun setDestination(destination: GeoPoint?, label:String?) {
        this.label = label
        if (destination != null) {
            // Sending an equal point again neither re-arms destination nor resets retries, so it
            // fetches only if a request is still outstanding.
            if (point != destination) {
                point = destination
                this.destination = destination
                retryCount = 0
            }
        } else {
            // A null destination clears everything drawn and the route, so setMyLocation stops
            // refetching until a new destination arrives.
            point = null
            this.destination = null
            throttle.reset()
            labelMarker?.remove()
            labelMarker = null
            thinPolyline?.remove()
            thinPolyline = null
            fatPolyline?.remove()
            fatPolyline = null
            route = null
        }
        updateRoute()
    }

    fun setMyLocation(location:GeoPoint?) {
        myLocation = location
        if (location != null) {
            // Refetches only when a route already exists and no fetch is outstanding. For example,
            // 40 s after the last record and 300 m away, destination is re-armed from point; with
            // no record yet, the throttle passes at once.
            if (route != null && throttle.shouldUpdate(location) && destination == null) {
                throttle.record(location)
                destination = point
            }
            updateRoute()
        } else {
            // Losing the location resets the throttle, so the next fix counts as moved.
            throttle.reset()
        }
    }

    /**
     * Slot keys for putSlotTask, one per drawn element kind.
     */
    private object Slot {
        const val POLYLINE = 2
        const val MARKER = 1
    }

}
