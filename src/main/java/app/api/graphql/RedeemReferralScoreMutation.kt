/*
 * Redeems the viewer's referral score without any input and returns the integer score from
 * data.redeemReferralScore after checkErrors. A missing score key throws a JSONException.
 */
package app.api.graphql

import org.json.JSONObject

class RedeemReferralScoreMutation: ApiOperation<Int>() {

    override val endpoint = "users:RedeemReferralScore"

    override val isSecure = true

    override val httpMethod =
        serializeInput(input = null)


    override fun parseResponse(response: JSONObject): Int {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("redeemReferralScore")
                .getInt("score")
    }
}
