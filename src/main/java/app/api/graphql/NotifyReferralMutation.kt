/*
 * Reports a referral token and returns the success flag from data.notifyReferral.
 */
package app.api.graphql

import e.a.c.errors.ErrorType
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class NotifyReferralMutation(
    token: String
): ApiOperation<Boolean>() {

    override val endpoint = "users:NotifyReferral"

    override val isSecure = true

    override val httpMethod =
        JSONObject()
            .put("token", token)
            .let { serializeInput(it)!! }

    override fun parseResponse(response: JSONObject): Boolean {
        // Checked before checkErrors, so a notifyReferralError message surfaces as a
        // SisterException with NOTIFY_REFERRAL_ERROR and the found message instead of going
        // through the generic error check.
        response.findMessageByCode("notifyReferralError")?.let {
            throw SisterException(ErrorType.NOTIFY_REFERRAL_ERROR, it)
        }
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("notifyReferral")
                .getBoolean("success")
    }
}
