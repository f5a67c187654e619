/*
 * Wraps parseServerContact as a function value so lists of contact JSON can be passed straight to
 * mapNotNull.
 */
package app.api.graphql

import app.model2.ServerContact
import app.extensions.parseServerContact
import org.json.JSONObject

internal object ContactParser : (JSONObject) -> ServerContact? {
    override fun invoke(contact: JSONObject): ServerContact? {
        // A null result lets mapNotNull callers drop contacts that did not parse.
        return contact.parseServerContact()
    }
}
