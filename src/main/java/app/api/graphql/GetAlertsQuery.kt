/*
 * Fetches alerts with no input and turns each object in data.alerts into an EmergencyAlert through
 * AlertParser. Entries it maps to null are dropped, and an empty array yields an empty list.
 */
package app.api.graphql

import app.extensions.asObjects
import app.model2.EmergencyAlert
import org.json.JSONObject

class GetAlertsQuery: ApiQuery<List<EmergencyAlert>>() {
    override val endpoint = "alerts:GetAlerts"

    override val isSecure = true

    override val httpMethod =
        serializeInput(null)

    override fun parseResponse(response: JSONObject): List<EmergencyAlert> {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONArray("alerts")
                .asObjects()
                .mapNotNull(AlertParser)
                .toMutableList()
    }
}
