/*
 * Declares place lookups. Token-keyed get, save and remove of PoliceStation entries return plain
 * values, and getPlace may return null. Remote calls for details, country codes, autocomplete,
 * routes, polylines and stations around a point return Result.
 */
package app.api

import app.model2.AutocompletePlace
import app.model2.CountryThreeLetterCode
import app.model2.Destination
import app.model2.DestinationRoute
import app.model2.GeoPoint
import app.model2.PoliceStation
import app.result.Result

interface PlacesApi {

    fun getPlace(token: String): PoliceStation?

    fun getPlaceDetails(token: String): Result<PoliceStation.ComplementData>

    fun removePlace(token: String)

    fun savePlace(token: String, station: PoliceStation)

    fun clearPlaces()

    fun getCountryCode(latLng: GeoPoint): Result<CountryThreeLetterCode>

    fun autocomplete(
        currentLocation: GeoPoint?,
        value: String
    ): Result<List<AutocompletePlace>>

    fun getDestinationRoute(
        currentLocation: GeoPoint,
        data: Destination
    ): Result<DestinationRoute>

    /**
     * The four doubles give the minimum corner and then the maximum corner of a box; the polyline
     * comes back as a String.
     */
    fun getRoutePolyline(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double
    ): Result<String>

    /**
     * Takes raw latitude and longitude instead of a GeoPoint.
     */
    fun listAround(latitude: Double, longitude: Double): Result<List<PoliceStation>>
}
