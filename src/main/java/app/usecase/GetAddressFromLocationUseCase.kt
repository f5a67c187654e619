package app.usecase

import app.model2.GeoPoint
import app.provider.Geocoder2
import app.provider.GeocoderAddress
import app.result.Result
import app.result.SuccessResult

/**
 * Looks up the street address of a position through [geocoder], off the main thread.
 */
class GetAddressFromLocationUseCase(val geocoder: Geocoder2) : BaseUseCase2<GeocoderAddress?>() {

    internal fun fetchAddress(location: GeoPoint, callback: (Result<GeocoderAddress?>) -> Unit) =
        execute(callback) { it(SuccessResult(geocoder.geocode(location))) }
}
