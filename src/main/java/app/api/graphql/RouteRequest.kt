/*
 * Requests a walking route between two points and returns the first route's geometry string. A
 * "NoRoute" code is turned into a SisterException, and any other reply is expected to hold a
 * routes array.
 */
package app.api.graphql

import app.domain.Logger2
import app.api.model.ApiEndpoint
import e.a.c.errors.ErrorType
import app.extensions.optStringOrNull
import com.evtadex.domain.exception.SisterException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

class RouteRequest(val startLat: Double, val startLng: Double, val endLat: Double, val endLng: Double) : ApiEndpoint<String>() {
    override fun execute(response: String, tracker: Logger2): String {
        val responseJson = JSONObject(response)
        // Checked before reading routes, so a no-route reply raises the domain error instead of a
        // JSONException.
        if (responseJson.optStringOrNull("code") == "NoRoute") throw SisterException(ErrorType.OSRM_NO_ROUTE)
        // An empty routes array makes getJSONObject(0) throw.
        val firstRoute = responseJson.getJSONArray("routes").getJSONObject(0)
        return firstRoute.getString("geometry")
    }

    override val body: HttpUrl
        get() {
            val url = buildString {
                // Each point is written longitude first: start (48.85, 2.35) and end (48.86, 2.36)
                // give "walking/2.35,48.85;2.36,48.86", with full overview and polyline geometry.
                append("https://osrm.example:443/route/v1/").append("walking").append("/").append(startLng).append(',').append(startLat).append(';').append(endLng).append(',').append(endLat).append("?overview=full").append("&geometries=polyline")
            }
            return url.toHttpUrl()
        }
}
