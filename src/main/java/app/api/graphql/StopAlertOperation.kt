/*
 * Sends a password to StopAlert and returns a Boolean, testing the response in a fixed order
 * before reading any data.
 */
package app.api.graphql

import e.a.c.errors.ErrorType
import app.extensions.parseEmergencyAlert
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class StopAlertOperation(password: String) : ApiOperation<Boolean>() {
    private val operationName = "alerts:StopAlert"
    private val requiresAuth = true
    private val requestBody = body(
        JSONObject().put("password", password)
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = requiresAuth
    override fun parseResponse(response: JSONObject): Boolean {
        // An alreadyStopped code counts as success and returns true before any error check, so no
        // exception is raised for it.
        val alreadyStopped = findMessageByCode(response, "alreadyStopped") != null
        if (alreadyStopped) {
            return true
        }

        // A ValidationError with code invalidPassword becomes BAD_PASSWORD_SERVER_CHECK, and other
        // errors fall through to checkErrors.
        findMessage(response, "ValidationError", "invalidPassword")
            ?.let { throw SisterException(ErrorType.BAD_PASSWORD_SERVER_CHECK, it) }

        checkErrors(response)

        return response.getJSONObject("data")
            .getJSONObject("stopAlert")
            .getJSONObject("alert")
            .parseEmergencyAlert() != null

    }
}
