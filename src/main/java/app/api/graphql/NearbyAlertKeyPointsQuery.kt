/*
 * Queries the key points that the NearbyAlertKeyPoints endpoint returns for a location. The
 * location goes out as an object with a type and a coordinates array. parseResponse reads
 * data.keyPoints.points and keeps each entry that AlertKeyPointParser does not map to null.
 */
package app.api.graphql

import app.extensions.asObjects
import app.model2.GeoPoint
import app.model2.NearbyKeyPoint
import org.json.JSONArray
import org.json.JSONObject

class NearbyAlertKeyPointsQuery(
    location: GeoPoint
): ApiQuery<List<NearbyKeyPoint>>() {

    override val endpoint = "places:NearbyAlertKeyPoints"

    override val isSecure = true

    override val httpMethod = JSONObject().apply {
        put("location" , JSONObject().apply {
            put("type" , "point")
            put("coordinates",  JSONArray().apply {
                // Latitude is written before longitude in the coordinates array.
                put(location.latitude)
                put(location.longitude)
            })
        })
    }.let { serializeInput(it) }!!

    override fun parseResponse(response: JSONObject): List<NearbyKeyPoint> {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("keyPoints")
                .getJSONArray("points")
                .asObjects()
                .mapNotNull(AlertKeyPointParser)
                .toMutableList()
    }
}
