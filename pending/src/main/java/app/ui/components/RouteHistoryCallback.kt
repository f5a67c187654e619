/*
 * Redraws a route monitor's polyline from a result holding a list of route locations. On success
 * it drops points with a radius above 20 and stores the first remaining point as currentRoute. It
 * then replaces any old polyline with a new round-capped 8dp line and moves the monitor's pending
 * points onto it. Finally it appends the filtered points in reverse order. An empty list and an
 * ErrorResult both go to logError.
 */
package app.ui.components

import android.content.res.Resources
import app.model2.GeoPoint
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.image.bitmap.ResourceHelper
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.evtadex.sister.R

/** Paints the last 120 monitoring route locations on the map of a [RouteMonitor] */
class RouteHistoryCallback(private val polylineMap: RouteMonitor) : (Result<List<GeoPoint>>) -> Unit {

    override fun invoke(result: Result<List<GeoPoint>>) = when (result) {
        is SuccessResult -> {
            val points = result.value
            // A list that is empty before or after filtering draws nothing and leaves the existing
            // polyline in place.
            if (!points.isNullOrEmpty()) {
                // Keep only locations with a radius of at most 20
                val filteredPoints = points.filterTo(mutableListOf()) { it.radius <= 20 }
                if (filteredPoints.isNotEmpty()) {
                    // This is the first point as received, before the reversal. For [A, B, C],
                    // currentRoute is A, and A ends up as the last point appended.
                    polylineMap.currentRoute = filteredPoints[0]
                    // Replace the previous polyline
                    polylineMap.polyline?.remove()
                    val options = PolylineOptions().jointType(JointType.ROUND)
                            .endCap(RoundCap())
                            .startCap(RoundCap())
                            .width(8f * Resources.getSystem().displayMetrics.density) // 8dp
                            .color(ResourceHelper.color2(R.color.route_recent_monitoring))
                    // map!! throws if the monitor has no map yet. The new line is visible only
                    // while the monitor is active.
                    polylineMap.polyline = polylineMap.map!!.addPolyline(options).apply {
                        isVisible = polylineMap.active
                        // Move the pending points onto the new polyline
                        if (polylineMap.pendingPoints.isNotEmpty()) {
                            // The pending points are added after the line's current points and
                            // written back through the setter. Clearing them afterwards stops them
                            // from being added again on the next redraw.
                            val allPoints: MutableList<LatLng> = this.points
                            allPoints.addAll(polylineMap.pendingPoints)
                            this.points = allPoints
                            polylineMap.pendingPoints.clear()
                        }
                    }
                    // The filtered points are appended in reversed order.
                    polylineMap.appendPoints(filteredPoints.reversed())
                } else {
                    polylineMap.logError("No 120 monitoring route locations to paint after filtering by radius", null)
                }
            } else {
                polylineMap.logError("No 120 monitoring route locations to paint", null)
            }
        }
        is ErrorResult -> polylineMap.logError("Error while trying to get last 120 monitoring route locations", result.exception)
    }
}
