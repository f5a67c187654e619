package app.data.api.graphql

import app.api.model.ApiEndpoint
import app.domain.Logger2
import app.model2.CountryThreeLetterCode
import app.model2.GeoPoint
import okhttp3.HttpUrl
import org.json.JSONObject

/**
 * The country of a point, by reverse geocoding on the places service:
 * GET /v1/reverse?point.lat=..&point.lon=.., answered by
 * {"features":[{"properties":{"country_a":"CHL"}}]} (the first feature's three-letter code).
 */
class CountryCodeRequest(private val geoPoint: GeoPoint) : ApiEndpoint<CountryThreeLetterCode>() {

    override fun execute(response: String, tracker: Logger2): CountryThreeLetterCode {
        val properties = JSONObject(response).getJSONArray("features").getJSONObject(0).getJSONObject("properties")
        return CountryThreeLetterCode(properties.getString("country_a"))
    }

    override val body: HttpUrl
        get() = HttpUrl.Builder().scheme("https").host("places-api.example")
            .addPathSegment("v1").addPathSegment("reverse")
            .addQueryParameter("point.lat", geoPoint.latitude.toString())
            .addQueryParameter("point.lon", geoPoint.longitude.toString())
            .build()
}
