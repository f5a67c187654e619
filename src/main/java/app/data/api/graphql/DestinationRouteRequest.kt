package app.data.api.graphql

import app.api.model.ApiEndpoint
import app.domain.Logger2
import app.extensions.optStringOrNull
import app.model2.Destination
import app.model2.DestinationRoute
import app.model2.GeoPoint
import com.evtadex.domain.exception.SisterException
import e.a.c.errors.ErrorType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

/**
 * The walking route from the user's location to a monitoring destination, on the same OSRM
 * service as RouteRequest: its first route's encoded polyline, distance (m) and duration (s).
 */
class DestinationRouteRequest(private val myLocation: GeoPoint, private val destination: Destination) :
    ApiEndpoint<DestinationRoute>() {

    override fun execute(response: String, tracker: Logger2): DestinationRoute {
        val responseJson = JSONObject(response)
        if (responseJson.optStringOrNull("code") == "NoRoute") throw SisterException(ErrorType.OSRM_NO_ROUTE)
        val route = responseJson.getJSONArray("routes").getJSONObject(0)
        return DestinationRoute(myLocation, destination, route.getString("geometry"),
            route.getDouble("distance"), route.getDouble("duration"))
    }

    override val body: HttpUrl
        get() = ("https://osrm.example:443/route/v1/walking/${myLocation.longitude},${myLocation.latitude};" +
            "${destination.longitude},${destination.latitude}?overview=full&geometries=polyline").toHttpUrl()
}
