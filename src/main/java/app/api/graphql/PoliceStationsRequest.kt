/*
 * Queries police stations near a point through places:PoliceStations and parses each returned
 * station into a PoliceStation with its id, point, name and placeId. The point is sent and read
 * with latitude first, so the two orders match.
 */
package app.api.graphql

import app.model2.GeoPoint
import app.model2.PoliceStation
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class PoliceStationsRequest(latitude: Double, longitude: Double) : ApiQuery<List<PoliceStation>>() {
    override val endpoint get() = operationName
    val operationName = "places:PoliceStations"
    val payload = JSONObject().let {
        val location = JSONObject().put("type", "Point")
        // Sent as [latitude, longitude], so (48.85, 2.35) becomes [48.85, 2.35].
        val coordinates = JSONArray().put(latitude).put(longitude)
        location.put("coordinates", coordinates)
        it.put("location", location)
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): List<PoliceStation> {
        checkErrors(response)
        val stations = response.getJSONObject("data").getJSONArray("policeStations")
        // The list is sized to the array length; an empty array gives an empty list.
        val result = ArrayList<PoliceStation>(stations.length())
        for (i in 0 until stations.length()) {
            val station = stations.getJSONObject(i)
            val id = station.getString("id")
            val location = station.getJSONObject("location")
            val coordinates = location.getJSONArray("coordinates")
            // Index 0 is read as latitude, which matches the order used in the request.
            val geoPoint = GeoPoint(latitude = coordinates.getDouble(0), longitude = coordinates.getDouble(1))
            val name = station.getString("name")
            // The id, name and placeId fields are all required; a missing one throws and fails the
            // whole list.
            val placeId = station.getString("placeId")
            val policeStation = PoliceStation(id, geoPoint, name, placeId)
            result.add(policeStation)
        }
        return result
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
