package app.api.graphql

import org.json.JSONObject

class RedeemReferralScoreMutation: ApiOperation() {

    override val operationName = "users:RedeemReferralScore"

    override val authRequired = true

    override val query =
        serializeInput(input = null)


    /**
     * Returns the score field of redeemReferralScore; a missing field throws.
     */
    override fun parseResponse(response: JSONObject): Int {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("redeemReferralScore")
                .getInt("score")
    }
}
