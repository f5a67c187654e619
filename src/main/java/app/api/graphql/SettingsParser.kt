/*
 * Wraps parseServerContact as a function that turns a JSONObject into a ServerContact.
 */
package app.api.graphql

import app.extensions.parseServerContact
import app.model2.ServerContact
import org.json.JSONObject

object SettingsParser : (JSONObject) -> ServerContact {
    override fun invoke(json: JSONObject): ServerContact {
        return json.parseServerContact()
    }
}
