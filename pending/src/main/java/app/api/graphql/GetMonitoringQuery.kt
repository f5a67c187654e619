package app.api.graphql

import app.extensions.optJSONObjectOrNull
import app.extensions.parseMonitoring
import app.model2.MonitoringDetails
import org.json.JSONObject

class GetMonitoringQuery : ApiQuery<MonitoringDetails?>() {
    private val operationName = "monitorings:GetMonitoring"
    private val authRequired = true

    override fun getEndpoint() = operationName
    /**
     * No arguments: body(null) is an empty string.
     */
    override fun getHttpMethod() = body(null)

    override fun getIsSecure(): Boolean = authRequired

    override fun execute(response: JSONObject): MonitoringDetails? {
        checkErrors(response)

        val data = response.getJSONObject("data")
        // This may give null, which becomes a null result. "data" itself must be present.
        val monitoring = data.optJSONObjectOrNull("monitoring")
        return monitoring?.parseMonitoring()
    }

}
