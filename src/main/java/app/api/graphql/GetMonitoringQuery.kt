/*
 * Fetches a single monitoring through GetMonitoring with no variables, since ApiQuery.body(null)
 * yields an empty string, and parses data.monitoring into a Monitoring.
 */
package app.api.graphql

import app.extensions.optJSONObjectOrNull
import app.extensions.parseMonitoring
import app.model2.Monitoring
import org.json.JSONObject

class GetMonitoringQuery : ApiQuery<Monitoring?>() {
    private val operationName = "monitorings:GetMonitoring"
    private val authRequired = true

    override val endpoint get() = operationName
    override val httpMethod get() = body(null)

    override val isSecure: Boolean get() = authRequired

    override fun parseResponse(response: JSONObject): Monitoring? {
        checkErrors(response)

        val data = response.getJSONObject("data")
        val monitoring = data.optJSONObjectOrNull("monitoring")
        // When optJSONObjectOrNull gives null, the safe call returns null instead of parsing.
        return monitoring?.parseMonitoring()
    }

}
