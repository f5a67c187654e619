/*
 * Wraps parseEmergencyAlert as a function object that GetAlertsQuery passes to mapNotNull over
 * alert entries.
 */
package app.api.graphql

import app.extensions.parseEmergencyAlert
import app.model2.EmergencyAlert
import org.json.JSONObject

object AlertParser : (JSONObject) -> EmergencyAlert? {
    override fun invoke(json: JSONObject): EmergencyAlert =
        json.parseEmergencyAlert()
}
