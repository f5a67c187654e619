package app.api.graphql

import app.extensions.asObjects
import app.model2.EmergencyAlert
import org.json.JSONObject

class GetAlertsQuery: ApiQuery() {
    override val operationName = "alerts:GetAlerts"

    override val authRequired = true

    override val query =
        serializeInput(null)

    /**
     * The alerts array sits directly under data; AlertParser never returns null, so every entry is
     * kept.
     */
    override fun parseResponse(response: JSONObject): List<EmergencyAlert> {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONArray("alerts")
                .asObjects()
                .mapNotNull(AlertParser)
                .toMutableList()
    }
}
