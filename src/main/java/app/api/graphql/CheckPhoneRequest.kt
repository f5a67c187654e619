/*
 * Sends a country and a number to users:CheckPhone and returns the boolean "checkPhone" from the
 * response data; like the email check, it is marked as not secure.
 */
package app.api.graphql

import org.json.JSONObject

class CheckPhoneRequest(country: String, number: String) : ApiQuery<Any>() {
    override val endpoint get() = operationName
    val operationName = "users:CheckPhone"
    val payload = serializeInput(JSONObject().put("country", country).put("number", number))

    override fun parseResponse(response: JSONObject): Any {
        checkErrors(response)
        // Only runs after checkErrors; a missing "checkPhone" field throws a JSONException.
        val checkPhone = response.getJSONObject("data").getBoolean("checkPhone")
        return checkPhone
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = false
}
