/*
 * Updates the current monitoring through monitorings:UpdateMonitoring, sending only the contacts,
 * duration and destination that are non-null. The updated monitoring in the reply is returned as
 * parsed by parseMonitoring.
 */
package app.api.graphql

import app.model2.Destination
import app.extensions.parseMonitoring
import org.json.JSONArray
import org.json.JSONObject

class UpdateMonitoringRequest(contacts: List<String>?, duration: Int?, destination: Destination?) : ApiOperation<Any?>() {
    override val endpoint get() = operationName
    val operationName = "monitorings:UpdateMonitoring"
    val payload = JSONObject().let {
        // A non-null contact list is sent as a JSON array of its ids, including an empty one.
        if (contacts != null) it.put("contacts", JSONArray(contacts))
        // When duration is null the key is omitted entirely.
        if (duration != null) {
            // Dev-only override: a duration of 5 is sent as 1
            if ("pro" == "dev" && duration == 5) {
                it.put("duration", 1)
            } else {
                it.put("duration", duration)
            }
        }
        // The destination is sent as its address plus a point with coordinates [latitude,
        // longitude].
        if (destination != null) {
            val destinationJson = JSONObject()
            destinationJson.put("address", destination.address)
            val locationJson = JSONObject()
            locationJson.put("type", "Point")
            locationJson.put("coordinates", JSONArray(mutableListOf(destination.latitude, destination.longitude)))
            destinationJson.put("location", locationJson)
            it.put("destination", destinationJson)
        }
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): Any? {
        // Only after checkErrors is the nested monitoring object read; a missing level throws a
        // JSONException.
        checkErrors(response)
        val monitoring = response.getJSONObject("data").getJSONObject("updateMonitoring").getJSONObject("monitoring")
        return monitoring.parseMonitoring()
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
