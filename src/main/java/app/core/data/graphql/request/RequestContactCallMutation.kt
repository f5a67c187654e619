package app.core.data.graphql.request

import app.api.graphql.ApiOperation
import org.json.JSONObject

/**
 * Asks a trusted contact to call the user: contacts:RequestContactCall with
 * input{contactId, message?}, answered by data.requestContactCall.success.
 */
class RequestContactCallMutation(contactId: String, message: String?) : ApiOperation<Boolean>() {
    override val endpoint = "contacts:RequestContactCall"
    override val httpMethod = body(JSONObject().put("contactId", contactId).putOpt("message", message))
    override val isSecure = true

    override fun parseResponse(json: JSONObject): Boolean {
        checkErrors(json)
        return json.getJSONObject("data").getJSONObject("requestContactCall").getBoolean("success")
    }
}
