/*
 * Sends the old and new passwords to ChangePassword as "input":{"oldPassword":…,"password":…}.
 * Success yields Unit, and no response data is read.
 */
package app.api.graphql

import e.a.c.errors.ErrorType
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class ChangePasswordOperation(oldPassword: String, newPassword: String) : ApiOperation<Unit>() {
    private val operationName = "users:ChangePassword"
    private val authRequired = true
    private val requestBody = body(
        JSONObject().put("oldPassword", oldPassword)
            .put("password", newPassword)
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = authRequired
    override fun parseResponse(response: JSONObject) {
        // Checked before checkErrors, so an invalidOldPassword code ends here as
        // BAD_PASSWORD_OLD_VALUE_DOES_NOT_MATCH, carrying the message that was found.
        findMessageByCode(response, "invalidOldPassword")
            ?.let { throw SisterException(ErrorType.BAD_PASSWORD_OLD_VALUE_DOES_NOT_MATCH, it) }

        checkErrors(response)

    }
}
