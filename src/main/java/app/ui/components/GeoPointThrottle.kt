/*
 * Decides whether a new position is far enough away and late enough to act on. shouldUpdate only
 * checks, so the caller must call record to move the reference point and time; a null point resets
 * the throttle instead.
 */
package app.ui.components

import com.google.maps.android.SphericalUtil
import app.extensions.toLatLngPoint
import app.model2.GeoPoint
import com.google.android.gms.maps.model.LatLng

class GeoPointThrottle(private val minDistance: Double,
                       private val minIntervalMillis: Long) {

    private var lastTime: Long = 0L
    internal var lastPoint: GeoPoint? = null
    private var lastLatLng: LatLng? = null

    fun record(geoPoint: GeoPoint) {
        lastPoint = geoPoint
        lastLatLng = geoPoint.toLatLngPoint()
        lastTime = System.currentTimeMillis()
    }

    fun reset() {
        lastPoint = null
        lastLatLng = null
        lastTime = 0L
    }

    fun shouldUpdate(point: GeoPoint?): Boolean {
        if (point == null) {
            reset()
            return false
        }

        // With no recorded point, any position passes.
        val lastLatLng = this@GeoPointThrottle.lastLatLng ?:
            return true

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime < minIntervalMillis) {
            return false
        }

        // Both checks must pass: with 250 m and 30 s, a point 300 m away after 20 s fails on time.
        // A non-positive minimum distance skips the distance check.
        return if (minDistance > 0) {
            val currentLatLng = point.toLatLngPoint()
            SphericalUtil.computeDistanceBetween(currentLatLng, lastLatLng) > minDistance
        } else {
            true
        }
    }
}
