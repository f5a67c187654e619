/*
 * Registers a user through the Signup operation and returns the MyUser parsed from data.signup.
 */
package app.api.graphql

import app.api.graphql.input.PhoneInput
import app.extensions.parseMyUser
import app.model2.MyUser
import org.json.JSONObject

class SignupOperation(email: String,
                      phone: PhoneInput,
                      password: String,
                      username: String,
                      documentId: String) : ApiOperation<MyUser>() {
    private val operationName = "users:Signup"
    /**
     * The input nests the phone as its own object, giving
     * "input":{"email":…,"phone":{"number":…,"country":…},"password":…,"username":…,"documentId":…}.
     */
    private val requestBody = body(
        JSONObject().put("email", email)
            .put("phone", JSONObject()
                .put("number", phone.number)
                .put("country", phone.country))
            .put("password", password)
            .put("username", username)
            .put("documentId", documentId))

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    /**
     * Unlike the authenticated operations here, Signup reports isSecure as false.
     */
    override val isSecure: Boolean get() = false
    override fun parseResponse(response: JSONObject): MyUser {
        checkErrors(response)

        // The variable named token holds the whole signup object, which parseMyUser reads.
        val token = response.getJSONObject("data")
            .getJSONObject("signup")

        return token.parseMyUser()
    }
}
