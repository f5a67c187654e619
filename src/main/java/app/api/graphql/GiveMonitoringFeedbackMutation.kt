/*
 * Sends feedback on a monitoring, identified by a token, with three integer route ratings and an
 * optional alert reason. It returns the success flag from data.giveMonitoringFeedback.
 */
package app.api.graphql

import app.model2.TruncatedText
import org.json.JSONObject

class GiveMonitoringFeedbackMutation(
    token: String,
    routeSafety: Int,
    routeLighting: Int,
    routeCrowdedness: Int,
    alertReason: TruncatedText?
) : ApiOperation<Boolean>() {

    override val endpoint = "monitorings:GiveMonitoringFeedback"

    override val isSecure = true

    override val httpMethod = JSONObject().apply {
        put("token", token)
        put("routeSafety", routeSafety)
        put("routeLighting", routeLighting)
        put("routeCrowdedness", routeCrowdedness)
        // The alertReason key is added only when a reason is given, and then carries its text.
        alertReason?.let { put("alertReason", alertReason.text) }
    }.let { serializeInput(it) }!!

    override fun parseResponse(response: JSONObject): Boolean {
        checkErrors(response)
        return response.getJSONObject("data")
            .getJSONObject("giveMonitoringFeedback")
            .getBoolean("success")
    }
}
