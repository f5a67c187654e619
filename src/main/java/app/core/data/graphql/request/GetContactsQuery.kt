package app.core.data.graphql.request

import app.api.graphql.ApiQuery
import app.extensions.asObjects
import app.extensions.parseServerContact
import app.model2.ServerContact
import org.json.JSONObject

/**
 * The user's trusted contacts as the server keeps them: contacts:GetContacts with no variables,
 * answered by data.contacts[{Contact}].
 */
class GetContactsQuery : ApiQuery<List<ServerContact>>() {
    override val endpoint = "contacts:GetContacts"
    override val httpMethod = body(null)
    override val isSecure = true

    override fun parseResponse(json: JSONObject): List<ServerContact> {
        checkErrors(json)
        return json.getJSONObject("data").getJSONArray("contacts").asObjects().map { it.parseServerContact() }
    }
}
