/*
 * Handles a reverse-geocoding reply for one queried point. The street line is published only if
 * that point is still the one ReverseGeocoderState is waiting on. If a different point has become
 * pending, the reply is discarded and the newer point is requested. If nothing is pending, the
 * reply is dropped silently.
 */
package app.ui.components

import app.domain.Logger2
import app.model2.GeoPoint
import app.provider.GeocoderAddress
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ReverseGeocodeCallback(private val state: ReverseGeocoderState, private val queryPoint: GeoPoint) : (Result<GeocoderAddress?>) -> Unit {

    override fun invoke(result: Result<GeocoderAddress?>) {
        when (result) {
            is SuccessResult -> {
                val address = result.value
                if (state.pendingPoint == queryPoint) {
                    state.pendingPoint = null
                    state.lastGeocodedPoint = queryPoint
                    // A null address publishes null to the cache.
                    state.addressCache.value = address?.formatStreetLine()
                    state.tracker.debug("ReverseGeocoderState", "Geocoder returned $address for $queryPoint")
                } else if (state.pendingPoint != null) {
                    state.tracker.debug("ReverseGeocoderState", "Discarding address '$address' for $queryPoint due to interruption")
                    // lastPoint is cleared so that request takes the pending point as new, not as a repeat.
                    state.lastPoint = null
                    state.request(state.pendingPoint)
                }
            }
            is ErrorResult -> {
                // Errors are only logged, leaving pendingPoint and lastGeocodedPoint unchanged.
                val error = result.exception
                state.tracker.logError(Logger2.LogLevel.GEOCODING, "Geocoder error for for $queryPoint", error, "ReverseGeocoderState")
            }
        }
    }
}
