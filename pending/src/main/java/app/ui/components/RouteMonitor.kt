/*
 * Keeps a map route line in step with a monitoring session identified by a token. The constructor
 * wires a GetMonitoringsTask from DependencyContainer and records it in pendingCalls, so
 * clearRoute also cancels it. updateRoute is the entry point: a token change wipes the route, the
 * first position with a map and token starts a history load through RouteHistoryCallback, and
 * later distinct positions are appended. Points that arrive before a polyline exists wait in
 * pendingPoints until appendPoints finds one.
 */
package app.ui.components

import app.container.DependencyContainer
import app.domain.Cancellable
import app.domain.Logger2
import app.extensions.toLatLng
import app.model2.GeoPoint
import app.ui.contract.MessageView
import app.usecase.GetMonitoringsTask
import app.usecase.LoadHeatMapPointsTask
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.evtadex.sister.helper.LifecycleActiveQueue

class RouteMonitor {
    val routeRequester: GetMonitoringsTask
    var queue = LifecycleActiveQueue()
    var logger: Logger2

    var map: e.e.a.d.i.c? = null
    var errorListener: MessageView? = null
    var polyline: Polyline? = null
    /**
     * Holds points received while no polyline exists; the next appendPoints call that finds a
     * polyline adds them ahead of its new points.
     */
    val pendingPoints = ArrayList<LatLng>()
    var pendingCalls = ArrayList<Cancellable>(2)

    var currentRoute: GeoPoint? = null
    var token: String? = null
    var active: Boolean = true

    init {
        with(DependencyContainer.instance) {
            logger = scheduler

            createSensorStore()

            routeRequester = GetMonitoringsTask(repositoryE).also {
                it.onResponse(responseScheduler)
                it.onRequest(scheduler)
                pendingCalls.add(it)
                it.subscribe(queue)
            }
        }
    }

    fun clearRoute() {
        pendingCalls.forEach { it.cancel() }
        pendingPoints.clear()
        polyline?.remove()
        polyline = null
        currentRoute = null
        token = null
    }

    fun appendPoints(points: List<GeoPoint>) {
        val polyline = polyline
        if (polyline != null) {
            val polygonPoints = polyline.points
            polygonPoints.addAll(pendingPoints)
            polygonPoints.addAll(points.map { it.toLatLng() })
            polyline.points = polygonPoints
            pendingPoints.clear()
        } else {
            pendingPoints.addAll(points.map { it.toLatLng() })
        }
    }

    fun updateRoute(token: String?, currentRoute: GeoPoint?) {
        // Any token change, including null to a value, clears the drawn route and cancels pending
        // calls before the new token is stored.
        if (this.token == null && token != null || this.token != token)
            clearRoute()
        this.token = token
        if (currentRoute == null) {
            routeRequester.currentRequest.abort()
        } else if (map != null && this.currentRoute == null && token != null) {
            routeRequester.execute(
                RouteHistoryCallback(this),
                LoadHeatMapPointsTask(routeRequester, token, 120)
            )
        } else if (this.currentRoute != null && (this.currentRoute!!.longitude != currentRoute.longitude || this.currentRoute!!.latitude != currentRoute.latitude)) {
            this.currentRoute = currentRoute
            appendPoints(listOf(currentRoute))
        }
    }

    fun reset() {
        clearRoute()
        map = null
        errorListener = null
    }

    fun logError(message: String, exception: Exception?) {
        if (exception != null) {
            logger.log(Logger2.LogLevel.ERROR, message, exception, "MonitoringRouteHelper")
            errorListener?.showException(exception)
        } else
            logger.log(Logger2.LogLevel.ERROR, message, "MonitoringRouteHelper")
    }
}
