/*
 * Computes great-circle distances on a sphere from latitude and longitude given in degrees, using
 * the haversine formula. distanceBetween unpacks two GeoPoints into distanceMeters.
 */
package e.a.c.util

import app.model2.GeoPoint
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object GeoDistance {
    /**
     * Calculates the distance, in meters, between two coordinates given in
     * degrees, using the haversine formula.
     */
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = toRadians(lat2 - lat1)
        val dLon = toRadians(lon2 - lon1)
        // a is the haversine of the central angle. For (0, 0) to (0, 1): dLat = 0 and dLon ≈
        // 0.017453, so a ≈ 7.615e-5.
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(toRadians(lat1)) * cos(toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        // The central angle c, in radians, times the sphere radius gives the arc length. In the
        // example, c ≈ 0.017453, giving about 111319.5 meters.
        return 6378137 * c
    }

    fun distanceBetween(origin: GeoPoint, destination: GeoPoint): Double {
        return distanceMeters(origin.latitude, origin.longitude, destination.latitude, destination.longitude)
    }

    /**
     * Converts degrees to radians, so 180.0 becomes PI.
     */
    fun toRadians(degrees: Double): Double {
        return degrees * PI / 180.0
    }
}
