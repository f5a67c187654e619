/*
 * Fetches extra details for one police station by id through places:GetPoliceStation. It returns
 * ComplementData with a required address and an optional phone number.
 */
package app.api.graphql

import app.model2.PoliceStation
import app.extensions.optStringOrNull
import org.json.JSONObject

class PoliceStationRequest(id: String) : ApiQuery<PoliceStation.ComplementData>() {
    override val endpoint get() = operationName
    val operationName = "places:GetPoliceStation"
    val payload = JSONObject().put("id", id).let { serializeInput(it) }

    override fun parseResponse(response: JSONObject): PoliceStation.ComplementData {
        checkErrors(response)
        val policeStation = response.getJSONObject("data").getJSONObject("policeStation")
        // The address must be present or getString throws, while a missing phone number becomes
        // null.
        val address = policeStation.getString("address")
        val phone = policeStation.optStringOrNull("phoneNumber")
        return PoliceStation.ComplementData(address, phone)
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
