/*
 * Sends the monitoring token to AddMonitoringViewer as "input":{"token":…} and returns the Boolean
 * at data.addMonitoringViewer.success after checkErrors.
 */
package app.api.graphql

import app.model2.MonitoringId
import org.json.JSONObject

class AddMonitoringViewerOperation(token: MonitoringId) : ApiOperation<Boolean>() {
    private val operationName = "monitorings:AddMonitoringViewer"
    private val requiresAuth = true
    private val requestBody = body(
        JSONObject().put("token", token.value)
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = requiresAuth
    override fun parseResponse(response: JSONObject): Boolean {
        checkErrors(response)

        // org.json throws JSONException if any key on this path is missing.
        val success = response.getJSONObject("data")
            .getJSONObject("addMonitoringViewer")
            .getBoolean("success")

        return success
    }
}
