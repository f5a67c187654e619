/*
 * Turns positions into reverse-geocoded street lines published through addressCache, while
 * limiting calls to the address use case. request marks a point pending, and
 * ReverseGeocodeCallback later clears it or re-requests a newer one.
 */
package app.ui.components

import com.google.maps.android.SphericalUtil
import app.domain.Logger2
import app.container.DependencyContainer
import app.data.live.DistinctLiveData
import app.extensions.toLatLng
import app.model2.GeoPoint
import app.usecase.GetAddressFromLocationUseCase

class ReverseGeocoderState(val tracker: Logger2) {

    private val geocoder: GetAddressFromLocationUseCase = DependencyContainer.instance.getAddressFromLocationUseCase()

    var lastPoint: GeoPoint? = null
    var pendingPoint: GeoPoint? = null
    var lastRequestTime: Long = 0
    var lastGeocodedPoint: GeoPoint? = null

    val addressCache = DistinctLiveData<String?>(null)

    fun request(geoPoint: GeoPoint?) {
        // Requesting the same point twice in a row toggles it off: both lastPoint and pendingPoint
        // become null and nothing is fetched.
        when (lastPoint != geoPoint) {
            true -> {
                lastPoint = geoPoint
                pendingPoint = geoPoint
            }
            else -> {
                lastPoint = null
                pendingPoint = null
            }
        }

        val pending = pendingPoint
        if (pending != null) {
            val now = System.currentTimeMillis()
            // Calls are at least 5 s apart and skipped within 10 m of the last geocoded point; a
            // point 8 m away after 6 s is ignored, and with no geocoded point only the time check
            // applies.
            if (now - lastRequestTime > 5000L) {
                val lastFetched = lastGeocodedPoint
                val distance:Double? = lastFetched?.let { SphericalUtil.computeDistanceBetween(pending.toLatLng(), it.toLatLng()) }
                if (distance == null || distance > 10.0) {
                    // A skipped request leaves pendingPoint set, so a later reply for an older
                    // point triggers a request for this one.
                    lastRequestTime = now
                    geocoder.fetchAddress(pending, ReverseGeocodeCallback(this, pending))
                } else {
                    tracker.debug("ReverseGeocoderState", "Last position distance too small ($distance), ignoring request")
                }
            } else {
                tracker.debug("ReverseGeocoderState", "Geocoder too fresh, ignoring request for $geoPoint")
            }
        }
    }


}
