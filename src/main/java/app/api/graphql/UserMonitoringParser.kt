/*
 * Turns one MonitoringsAsContact entry into a UserMonitoring, with the list index passed in by the
 * caller as its last field.
 */
package app.api.graphql

import app.extensions.getJSONThumbnail
import app.extensions.optStringOrNull
import app.model2.MainPhone
import app.model2.MonitoringId
import app.model2.UserMonitoring
import org.json.JSONObject

object UserMonitoringParser : (Int, JSONObject) -> UserMonitoring {
    override fun invoke(index: Int, json: JSONObject): UserMonitoring {
        val monitoringId = MonitoringId(json.getString("token"))
        val owner = json.getJSONObject("owner")
        val name = owner.getString("username")
        val phone = MainPhone(owner.getJSONObject("phone").getString("msisdn"))
        // A missing avatar object stops the safe-call chain, and a null url falls back to "" in
        // the result below.
        val avatar = owner.optJSONObject("avatar")?.getJSONArray("thumbnails")?.getJSONThumbnail().optStringOrNull("url")
        return UserMonitoring(monitoringId.value, name, avatar ?: "", phone, index)
    }
}
