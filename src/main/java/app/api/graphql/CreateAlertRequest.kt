/*
 * Starts an alert through alerts:CreateAlert, optionally with an origin point, and turns the reply
 * into one of two results. An "alreadyCreated" error becomes AlreadyCreatedResult carrying the
 * message; otherwise errors go through checkErrors and the created alert is parsed into
 * CreationSuccessResult.
 */
package app.api.graphql

import app.model2.GeoPoint
import app.extensions.parseEmergencyAlert
import org.json.JSONArray
import org.json.JSONObject

class CreateAlertRequest(origin: GeoPoint?) : ApiOperation<CreationResult?>() {
    override val endpoint get() = operationName
    val operationName = "alerts:CreateAlert"
    /**
     * Without an origin, serializeInput gets null instead of an empty object.
     */
    val payload = if (origin == null) serializeInput(null)
    else {
        val input = JSONObject()
        val originJson = JSONObject()
        val pointJson = JSONObject().put("type", "Point")
        // Coordinates go latitude first, so (48.85, 2.35) is sent as [48.85, 2.35].
        val coordinates = JSONArray().put(origin.latitude).put(origin.longitude)
        originJson.put("location", pointJson.put("coordinates", coordinates))
        input.put("origin", originJson)
        input.let { serializeInput(it) }
    }

    override fun parseResponse(response: JSONObject): CreationResult? {
        // This lookup must run before checkErrors so that an existing alert is returned as a
        // result instead of being handled as a failure.
        val errorMessage = response.findMessageByCode("alreadyCreated")
        if (errorMessage != null) return AlreadyCreatedResult(errorMessage)
        checkErrors(response)
        val alarm = response.getJSONObject("data").getJSONObject("createAlert").getJSONObject("alert")
        // If parseEmergencyAlert returns null, the !! throws a NullPointerException.
        val monitoredSession = alarm.parseEmergencyAlert()!!
        return CreationSuccessResult(monitoredSession)
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
