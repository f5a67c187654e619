/*
 * Deletes the given contacts by id and returns the count reported in data.deleteContacts. The ids
 * are sent as a JSON array, so an empty list sends an empty array.
 */
package app.api.graphql

import org.json.JSONArray
import org.json.JSONObject

class DeleteContactsMutation(
    contactIds: List<String>
): ApiOperation<Int>() {

    override val endpoint = "contacts:DeleteContacts"

    override val isSecure = true

    override val httpMethod: String =
        JSONObject()
            .put("contactIds", JSONArray(contactIds))
            .let {
                serializeInput(it)
            }!!

    override fun parseResponse(response: JSONObject): Int {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("deleteContacts")
                .getInt("count")
    }
}
