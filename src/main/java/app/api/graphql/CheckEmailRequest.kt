/*
 * Asks the users:CheckEmail operation about one email and returns the boolean "checkEmail" from
 * the response data; the request is marked as not secure.
 */
package app.api.graphql

import org.json.JSONObject

class CheckEmailRequest(email: String) : ApiQuery<Any>() {
    override val endpoint get() = operationName
    val operationName = "users:CheckEmail"
    /**
     * The payload is serialized once at construction and returned from httpMethod on every read.
     */
    val payload = serializeInput(JSONObject().put("email", email))

    override fun parseResponse(response: JSONObject): Any {
        checkErrors(response)
        // A missing "data" or "checkEmail" field throws a JSONException.
        val checkEmail = response.getJSONObject("data").getBoolean("checkEmail")
        return checkEmail
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = false
}
