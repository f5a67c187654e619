/*
 * Logs in with phone and password through TokenAuth and returns the MyUser parsed from
 * data.tokenAuth. isSecure is false for this call.
 */
package app.api.graphql

import app.api.graphql.input.PhoneInput
import e.a.c.errors.ErrorType
import app.extensions.parseMyUser
import app.model2.MyUser
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class TokenAuthOperation(phone: PhoneInput, password: String) : ApiOperation<MyUser>() {
    private val operationName = "users:TokenAuth"
    /**
     * The phone goes as a nested object: "input":{"phone":{"number":…,"country":…},"password":…}.
     */
    private val requestBody = body(
        JSONObject().put("phone", JSONObject()
                .put("number", phone.number)
                .put("country", phone.country))
            .put("password", password)
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = false
    override fun parseResponse(response: JSONObject): MyUser {
        // A JSONWebTokenError message, searched with no code given, is turned into
        // BAD_PASSWORD_LOGIN before checkErrors runs.
        findMessage(response, "JSONWebTokenError", null)
            ?.let { throw SisterException(ErrorType.BAD_PASSWORD_LOGIN, it) }

        checkErrors(response)

        val token = response.getJSONObject("data")
            .getJSONObject("tokenAuth")

        return token.parseMyUser()
    }
}
