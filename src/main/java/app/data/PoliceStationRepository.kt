/*
 * Police station and route data source built on three backends. A server client handles routes,
 * country codes and autocomplete. A GraphQL client handles station details and nearby stations.
 * Local preferences keep one chosen police station per screen name. Server calls go through
 * executeSafely and return Result values, while the preference methods read, write or clear a
 * single screen's entry, or clear all of them.
 */
package app.data

import app.api.model.GraphQLClient
import app.api.model.ServerClient
import app.api.graphql.AutocompleteRequest
import app.data.api.graphql.CountryCodeRequest
import app.data.api.graphql.DestinationRouteRequest
import app.api.graphql.PoliceStationRequest
import app.api.graphql.PoliceStationsRequest
import app.api.graphql.RouteRequest
import app.api.PlacesApi
import app.model2.AutocompletePlace
import app.model2.CountryThreeLetterCode
import app.model2.Destination
import app.model2.GeoPoint
import app.model2.PoliceStation
import app.result.Result
import app.storage.LocalDataStore as Preferences
import java.util.Locale

class PoliceStationRepository(
    private val graphQL: GraphQLClient,
    private val serverRequest: ServerClient,
    private val sharedPreferencesHelper: Preferences
) : PlacesApi {

    /**
     * Route from the current location to the given destination, fetched from the server.
     */
    override fun getDestinationRoute(myLocation: GeoPoint, destination: Destination) =
        serverRequest.executeSafely(DestinationRouteRequest(myLocation, destination))

    /**
     * Stores the station under the screen name; removePlace clears the same entry by writing null.
     */
    override fun savePlace(screenName: String, policeStation: PoliceStation) =
        sharedPreferencesHelper.setRoutePoliceStation(screenName, policeStation)

    override fun getCountryCode(geoPoint: GeoPoint): Result<CountryThreeLetterCode> =
        serverRequest.executeSafely(CountryCodeRequest(geoPoint))

    /**
     * Sends the raw start and end coordinates; the route comes back as a single polyline string.
     */
    override fun getRoutePolyline(
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double
    ): Result<String> =
        serverRequest.executeSafely(
            RouteRequest(
                startLat = startLat,
                startLng = startLng,
                endLat = endLat,
                endLng = endLng
            )
        )

    /**
     * Returns what savePlace last stored for this screen name.
     */
    override fun getPlace(screenName: String) = sharedPreferencesHelper.getRoutePoliceStation(screenName)

    override fun getPlaceDetails(policeStationId: String) =
        graphQL.sendRequest(PoliceStationRequest(policeStationId))

    override fun removePlace(screenName: String) {
        sharedPreferencesHelper.setRoutePoliceStation(screenName, null)
    }

    /**
     * Queries stations around the given coordinates through GraphQL.
     */
    override fun listAround(latitude: Double, longitude: Double) =
        graphQL.sendRequest(PoliceStationsRequest(latitude = latitude, longitude = longitude))

    /**
     * Clears the stored station for every screen name at once.
     */
    override fun clearPlaces() {
        sharedPreferencesHelper.clearRoutePoliceStations()
    }

    /**
     * The device's default locale is sent as a BCP 47 language tag; location may be null.
     */
    override fun autocomplete(location: GeoPoint?, textToSearch: String): Result<List<AutocompletePlace>> {
        return serverRequest.executeSafely(
            AutocompleteRequest(Locale.getDefault().toLanguageTag(), textToSearch, location)
        )
    }
}
