/*
 * Deletes one place by id and reports whether the response acknowledged it.
 */
package app.api.graphql

import org.json.JSONObject

class DeletePlaceMutation(
    id: String
) : ApiOperation<Boolean>() {

    override val endpoint = "places:DeletePlace"

    override val isSecure = true

    override val httpMethod =
        JSONObject().put("id", id).let {
            serializeInput(it)
        }!!

    /**
     * Success means only that data holds a deletePlace key; its value is never read.
     */
    override fun parseResponse(response: JSONObject): Boolean {
        checkErrors(response)
        return response.getJSONObject("data").has("deletePlace")
    }
}
