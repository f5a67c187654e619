/*
 * Keeps police-station markers and route polylines on a Google map in step with the user's
 * location. A new location passes through the throttle, then nearestStationLoader fetches nearby
 * stations; the result replaces every marker under the markerCache lock, and screenLoader is then
 * run with the screen title. Selecting a station looks it up in the cached station list and asks
 * routeLoader for a route from the throttle's last recorded point, handing the result to a
 * polyline decoder. Calls that arrive before googleMap is set (or, for selection, before the
 * screen has a title) are only stored in pendingGeoPoint or pendingPoliceStationId. Visibility
 * changes are queued on lifecycleQueue slot 1 and applied to all markers and both polylines.
 */
package com.evtadex.sister.component

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.evtadex.sister.R
import com.evtadex.sister.helper.LifecycleActiveQueue
import app.container.DependencyContainer as App
import app.ui.components.GeoPointThrottle
import app.ui.components.PolylineDecodeCallback
import app.ui.components.RouteResultHandler
import app.ui.contract.MessageView
import app.camera.PolylineDecoder
import app.domain.Logger2
import app.domain.Subscribable
import app.model2.GeoPoint
import app.model2.PoliceStation
import app.model2.PoliceStationId
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.GetMapUseCase
import app.usecase.GetPlaceCallback
import app.usecase.LocationLookupLambda
import app.usecase.MapLocationsTask
import app.usecase.MapStateUseCase
import app.usecase.NearbyPlacesTask
import app.usecase.SetMapIdUseCase
import e.a.c.util.Placeholder
import app.extensions.anchorCenter
import app.util.showGenericError
import app.extensions.toLatLng
import java.util.concurrent.TimeUnit

class PoliceStationHelper : DefaultLifecycleObserver {

    /**
     * Holds the current station list and one map marker per station id. Every read or write of it
     * in this class synchronizes on the instance itself, so it doubles as the lock.
     */
    class MarkerCache : Placeholder() {
        @JvmField
        var stations = listOf<PoliceStation>()

        @JvmField
        var markers = HashMap<PoliceStationId, Marker>()
    }

    private val nearestStationLoader: MapLocationsTask
    private val screenLoader: MapStateUseCase
    private val routeLoader: GetMapUseCase
    /**
     * A route can only be requested once a point has been recorded here. Until then lastPoint
     * stays null and selectPoliceStation logs a warning instead. minIntervalMillis is 60,000 ms.
     */
    internal val throttle = GeoPointThrottle(
            minDistance = 500.0,
            minIntervalMillis = TimeUnit.MINUTES.toMillis(1)
    )
    internal val locationTracker: SetMapIdUseCase
    var screen: MessageView? = null
    private val eventHandler: PolylineDecoder
    /**
     * Collects the four use cases built in init, each of which is also subscribed to
     * lifecycleQueue.
     */
    var presenters = ArrayList<Subscribable>(5)
    var logger: Logger2
    internal val markerCache = MarkerCache()
    /**
     * Last requested visibility; addMarker reads it so that markers created later match what is
     * currently shown.
     */
    var visible = false
    /**
     * Location or station id stored instead of acted on when the map, or the title, is not yet
     * available.
     */
    var pendingGeoPoint: GeoPoint? = null
    var pendingPoliceStationId: String? = null
    var googleMap: GoogleMap? = null
    var routePolyline: Polyline? = null
    var altRoutePolyline: Polyline? = null
    /**
     * -1f means no zoom is recorded; updateVisibility compares a hide request's zoom against this.
     */
    var lastZoom = -1f
    lateinit var lifecycleQueue: LifecycleActiveQueue
    var pendingCount = 0
    var pendingFlag = 0

    /**
     * Each of the three loaders gets app.mainThread for responses and app.scheduler for requests,
     * while locationTracker is only registered and subscribed.
     */
    init {
        val app = App.instance
        lifecycleQueue = LifecycleActiveQueue()
        logger = app.scheduler
        eventHandler = app.createSensorStore()
        nearestStationLoader = MapLocationsTask(
                mapController = app.definitionD).apply {
            onResponse(app.mainThread)
            onRequest(app.scheduler)
            presenters.add(this)
            subscribe(lifecycleQueue)
        }
        screenLoader = MapStateUseCase(
                mapController = app.definitionD).apply {
            onResponse(app.mainThread)
            onRequest(app.scheduler)
            presenters.add(this)
            subscribe(lifecycleQueue)
        }
        routeLoader = GetMapUseCase(
                mapController = app.definitionD).apply {
            onResponse(app.mainThread)
            onRequest(app.scheduler)
            presenters.add(this)
            subscribe(lifecycleQueue)
        }
        locationTracker = app.createSetMapIdUseCase().apply {
            presenters.add(this)
            subscribe(lifecycleQueue)
        }
    }

    /**
     * Empties the station list, removes each marker from the map and then drops the map entries,
     * all under the cache lock so addMarker cannot add between these steps.
     */
    fun clearMarkers(markerCache: MarkerCache) {
        synchronized(markerCache) {
            markerCache.stations = listOf()
            for ((_, marker) in markerCache.markers) {
                marker.remove()
            }
            markerCache.markers.clear()
        }
    }

    /**
     * Without a map the point is only stored; with a map it is used only when the throttle lets it
     * through.
     */
    fun onGeoPointChanged(geoPoint: GeoPoint) {
        if (googleMap == null) {
            pendingGeoPoint = geoPoint
        } else if (throttle.shouldUpdate(geoPoint)) {
            // The point is recorded before the request starts, so a point that arrives while it is
            // running is judged against this one.
            throttle.record(geoPoint)
            // The callback clears markers on both outcomes, so a failed lookup leaves no station
            // markers on the map. The title lookup that follows runs after either outcome, only
            // when the screen and its title are non-null.
            nearestStationLoader.execute(onResult = { r ->
                clearMarkers(markerCache)
                when (r) {
                    is SuccessResult -> synchronized(markerCache) {
                        // Stations are stored before their markers are added, so
                        // selectPoliceStation can find them by id.
                        markerCache.stations = r.value
                        for (policeStation in r.value) {
                            addMarker(this@PoliceStationHelper, policeStation)
                        }
                    }
                    is ErrorResult -> {
                        logger.logError(
                                category = Logger2.Category.CATEGORY,
                                context = "Error when try to update police stations " + screen?.title,
                                throwable = r.exception,
                                tag = "PoliceStationHelper")
                        throttle.reset()
                        screen?.showException(r.exception)
                    }
                }
                screen?.title?.let { name ->
                    screenLoader.execute(
                            callback = RouteResultHandler(name, this),
                            action = GetPlaceCallback(
                                    task = screenLoader,
                                    placeId = name))
                }
            }, task = NearbyPlacesTask(
                    useCase = nearestStationLoader,
                    latitude = geoPoint.latitude,
                    longitude = geoPoint.longitude))
        }
    }

    /**
     * Example: a hide request at zoom 12f with lastZoom 12f shows the markers; a hide request with
     * a null zoom hides them and sets lastZoom back to -1f. A show request does the same work as
     * setMarkersVisible(true).
     */
    fun updateVisibility(nextVisible: Boolean, zoom: Float?) {
        if (!nextVisible) {
            // A hide request at the last recorded zoom keeps the markers shown
            if (zoom != null && lastZoom == zoom) {
                setMarkersVisible(true)
            } else {
                setMarkersVisible(false)
                lastZoom = -1f
            }
        } else {
            visible = nextVisible
            // visible changes at once, but the map objects are only changed by the task handed to
            // lifecycleQueue slot 1.
            lifecycleQueue.putSlotTask(1) {
                synchronized(markerCache) {
                    for ((_, marker) in markerCache.markers) {
                        marker.isVisible = nextVisible
                    }
                    routePolyline?.isVisible = nextVisible
                    altRoutePolyline?.isVisible = nextVisible
                }
            }
        }
    }

    fun setMarkersVisible(isVisible: Boolean) {
        visible = isVisible
        lifecycleQueue.putSlotTask(1) {
            synchronized(markerCache) {
                for ((_, marker) in markerCache.markers) {
                    marker.isVisible = isVisible
                }
                routePolyline?.isVisible = isVisible
                altRoutePolyline?.isVisible = isVisible
            }
        }
    }

    /**
     * Needs the map, a screen title, a station with this id in the cached list and a recorded
     * point from the throttle. If the last station lookup failed, the list is empty and every
     * selection ends in the warning branch.
     */
    fun selectPoliceStation(policeStationId: String) {
        val title = screen?.title
        if (googleMap == null || title == null) {
            pendingPoliceStationId = policeStationId
        } else {
            synchronized(markerCache) {
                val filter = markerCache.stations.find { it.id == policeStationId }
                val my = throttle.lastPoint
                if (my != null && filter != null) {
                    // On success the route value goes to eventHandler for polyline decoding, with
                    // lifecycleQueue and a PolylineDecodeCallback holding this helper; on error
                    // the screen shows the exception.
                    routeLoader.execute({ r ->
                        when (r) {
                            is SuccessResult -> eventHandler.decodePolyline(r.value,
                                    lifecycleQueue, PolylineDecodeCallback(this, r.value))
                            is ErrorResult -> screen?.showException(r.exception)
                        }
                    }, LocationLookupLambda(routeLoader, title, my, filter))
                } else {
                    logger.logWarning(
                            category = Logger2.Category.CATEGORY,
                            tag = "PoliceStationHelper",
                            context = "My location, police station location or map is null")
                    screen?.showGenericError()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    companion object {

        /**
         * Returns without effect when the map is null. If a marker already exists for the station
         * id, it is kept and not replaced, so a repeated id in one result gives only one marker.
         */
        private fun addMarker(
                helper: PoliceStationHelper,
                policeStation: PoliceStation) {
            val visible = helper.visible
            val googleMap = helper.googleMap ?: return
            val markerCache = helper.markerCache
            synchronized(markerCache) {
                var marker = markerCache.markers[PoliceStationId.of(policeStation.id)]
                if (marker == null) {
                    // New markers are titled with the station id, use the station name as snippet,
                    // sit at z-index 20 and carry the station as their tag. Their visibility is
                    // the helper.visible value read before the lock was taken.
                    markerCache.markers[PoliceStationId.of(policeStation.id)] = googleMap.addMarker(MarkerOptions().apply {
                        title(policeStation.id)
                        zIndex(20f)
                        position(policeStation.location.toLatLng())
                        anchorCenter()
                        infoWindowAnchor(0.5f, 0.25f)
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_police_padding))
                        snippet(policeStation.name)
                    }).apply {
                        isVisible = visible
                        tag = policeStation
                    }
                }
            }
        }
    }
}
