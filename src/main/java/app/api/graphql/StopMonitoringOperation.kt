/*
 * Stops monitoring through StopMonitoring and returns the stopped MonitoringId. It returns null
 * when the response has an alreadyStopped code or an empty id.
 */
package app.api.graphql

import e.a.c.errors.ErrorType
import app.model2.MonitoringId
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class StopMonitoringOperation(password: String?) : ApiOperation<MonitoringId?>() {
    private val operationName = "monitorings:StopMonitoring"
    private val authRequired = true
    /**
     * A null password sends "input":{}, since body turns a null object into an empty one.
     */
    private val requestBody = body(password?.let {
        JSONObject().put("password", it)
    })

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override fun parseResponse(response: JSONObject): MonitoringId? {
        // invalidPassword is tested first, so a response carrying both it and alreadyStopped
        // throws STOP_MONITORING_BAD_PASSWORD.
        findMessageByCode(response, "invalidPassword")
            ?.let { throw SisterException(ErrorType.STOP_MONITORING_BAD_PASSWORD, it) }

        val alreadyStopped = findMessageByCode(response, "alreadyStopped") != null

        // The alreadyStopped branch returns null without calling checkErrors.
        return if (alreadyStopped) {
            null
        } else {
            checkErrors(response)

            val data = response.getJSONObject("data")
            val monitoring = data.getJSONObject("stopMonitoring")
                .getJSONObject("monitoring")
            val monitoringId = monitoring.getString("id")

            if (monitoringId.isNotEmpty()) {
                monitoringId
            } else {
                null
            }
        }?.let {
            MonitoringId(it)
        }
    }

    override val isSecure: Boolean get() = authRequired
}
