/*
 * Builds the create-monitoring request from contact ids, a duration, an optional start time and an
 * optional destination, and returns the created Monitoring. The input object is built once at
 * construction and serialized into httpMethod. parseResponse runs checkErrors before reading
 * data.createMonitoring.monitoring.
 */
package app.api.graphql

import app.extensions.parseMonitoring
import app.model2.Destination
import app.model2.Monitoring
import org.json.JSONArray
import org.json.JSONObject

class CreateMonitoringMutation(
    contactIdList: List<String>,
    duration: Int,
    started: Long?,
    destination: Destination?
): ApiOperation<Monitoring>() {

    override val endpoint = "monitorings:CreateMonitoring"

    override val isSecure = true

    override val httpMethod  = JSONObject().apply {
        put("contacts", JSONArray(contactIdList))
        // Only dev builds shorten a duration of 5 to 1
        put("duration", if ("pro" == "dev" && duration == 5) 1 else duration)
        started?.let {
            // Uses integer division by 1000, so 1500 becomes 1; when started is null the key is
            // left out.
            put("started", it / 1000)
        }
        destination?.let{
            put("destination", JSONObject()
                .put("address", it.address)
                .put("location", JSONObject()
                        .put("type", "Point")
                        .put("coordinates", JSONArray().apply {
                            put(it.latitude)
                            put(it.longitude)
                        })
                )
            )
        }
    }.let {
        // The !! throws if serializeInput returns null.
        serializeInput(it)
    }!!

    override fun parseResponse(response: JSONObject): Monitoring {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("createMonitoring")
                .getJSONObject("monitoring")
                .parseMonitoring()
    }
}
