/*
 * Requests MonitoringsAsContact with no variables and converts each entry of
 * data.monitoringsAsContact into a UserMonitoring.
 */
package app.api.graphql

import app.extensions.asObjects
import app.model2.UserMonitoring
import org.json.JSONObject

class MonitoringsAsContactQuery : ApiQuery<MutableList<UserMonitoring>>() {
    private val operationName = "monitorings:MonitoringsAsContact"
    private val authRequired = true

    override val endpoint get() = operationName
    override val httpMethod get() = body(null)

    override val isSecure: Boolean get() = authRequired

    override fun parseResponse(response: JSONObject): MutableList<UserMonitoring> {
        checkErrors(response)

        val data = response.getJSONObject("data")
        val array = data.getJSONArray("monitoringsAsContact")
        // mapIndexed hands each entry's array position to UserMonitoringParser, which stores it in
        // the result, so the third entry gets index 2.
        return array.asObjects().mapIndexed(UserMonitoringParser).toMutableList()
    }

}
