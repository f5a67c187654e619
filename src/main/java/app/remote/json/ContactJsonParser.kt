/*
 * Converts one contact JSON object into MonitoringContactIds; the object is itself a function,
 * usable as a mapper.
 */
package app.remote.json

import app.model2.MonitoringContactIds
import app.extensions.optStringOrNull
import org.json.JSONObject

object ContactJsonParser : (JSONObject)-> MonitoringContactIds {
    override fun invoke(contactJson: JSONObject): MonitoringContactIds {
         // A missing "id" throws JSONException.
         return MonitoringContactIds(
             contactId = contactJson.getString("id"),
             userId = contactJson.optStringOrNull("userId")
        )
    }
}
