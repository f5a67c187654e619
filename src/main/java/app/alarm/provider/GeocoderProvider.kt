/*
 * Reverse-geocodes a GeoPoint into a GeocoderAddress using the platform Geocoder, asking for at
 * most one result. A failed lookup is logged as a warning and treated like no result, and the
 * elapsed time and result count are logged either way. From the first Address it prefers
 * thoroughfare plus featureName when both are non-empty. Otherwise it falls back to the first
 * address line with no feature name. It returns null when neither is available or nothing was
 * found.
 */
package app.alarm.provider

import android.content.Context
import android.location.Address
import android.location.Geocoder
import app.domain.Logger2
import app.model2.CountryTwoLetterCode
import app.model2.GeoPoint
import app.provider.GeocoderAddress
import app.provider.Geocoder2

class GeocoderProvider(
    context: Context,
    private val tracker: Logger2
) : Geocoder2 {


    private val geocoder: Geocoder = Geocoder(context)

    override fun geocode(geoPoint: GeoPoint): GeocoderAddress? {
        val startTimeMs = System.currentTimeMillis()

        var addresses: List<Address>? = null

        try {
            // This overload blocks until the lookup finishes, which is what the duration logged
            // below measures.
            addresses = geocoder.getFromLocation(geoPoint.latitude, geoPoint.longitude, 1)
        } catch (ignored: Exception) {
            tracker.log(Logger2.LogLevel.WARNING, "Could not get address from $geoPoint", "GeocoderProviderImpl")
        }

        val durationMs = System.currentTimeMillis() - startTimeMs
        // After an exception, addresses stays null, so the log shows null as the count.
        tracker.debug("GeocoderProviderImpl", StringBuilder("Finished geocoding after ")
                .append(durationMs)
                .append("ms and got ")
                .append(addresses?.size)
                .append(" results")
                .toString()
        )

        var result: Address? = null


        if (addresses != null) {
            result = addresses.firstOrNull()
        }

        return if (result != null) {
            val thoroughfare = result.thoroughfare
            if (thoroughfare != null && thoroughfare.isNotEmpty()) {
                val featureName = result.featureName
                if (featureName != null && featureName.isNotEmpty()) {
                    // Returning here skips the address-line fallback; both fields must be non-null
                    // and non-empty to reach it.
                    return GeocoderAddress(
                        CountryTwoLetterCode(result.countryCode),
                        result.countryName,
                        result.thoroughfare,
                        result.featureName
                    )
                }
            }

            // Fall back to the first address line when street and number are missing
            val addressLine = result.getAddressLine(0)
            if (addressLine != null && addressLine.isNotEmpty()) {
                GeocoderAddress(
                    CountryTwoLetterCode(result.countryCode),
                    result.countryName,
                    addressLine,
                    null
                )
            } else {
                null
            }
        } else {
            null
        }
    }
}
