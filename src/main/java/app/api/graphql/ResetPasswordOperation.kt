package app.api.graphql

import app.api.graphql.input.PhoneInput
import app.extensions.parseMyUser
import app.model2.MyUser
import org.json.JSONObject

/**
 * users:ResetPassword: the phone, the new password and the Firebase ID token of the phone's
 * verified sign-in; answers the user.
 */
class ResetPasswordOperation(phone: PhoneInput, password: String, firebaseToken: String) : ApiOperation<MyUser>() {
    private val operationName = "users:ResetPassword"
    private val requestBody = body(
        JSONObject().put("phone", JSONObject().put("number", phone.number).put("country", phone.country))
            .put("password", password)
            .put("firebaseToken", firebaseToken))

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody
    override val isSecure: Boolean get() = false

    override fun parseResponse(response: JSONObject): MyUser {
        checkErrors(response)
        return response.getJSONObject("data").getJSONObject("resetPassword").parseMyUser()
    }
}
