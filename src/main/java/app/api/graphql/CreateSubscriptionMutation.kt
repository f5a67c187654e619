/*
 * Registers a purchase by sending its billing id as sku together with its purchase token. After
 * checkErrors has run, it reports the success flag from data.createSubscription.
 */
package app.api.graphql

import app.model2.PurchasePair
import org.json.JSONObject

class CreateSubscriptionMutation(
    purchasePair: PurchasePair
): ApiOperation<Boolean>() {
    override val endpoint = "users:CreateSubscription"

    override val isSecure = true

    override val httpMethod = JSONObject()
        .put("purchaseData", JSONObject()
            .put("sku", purchasePair.subscriptionBillingId)
            .put("purchaseToken", purchasePair.purchaseToken)
        ).let { serializeInput(it) }!!

    /**
     * A missing createSubscription object or success key throws a JSONException.
     */
    override fun parseResponse(response: JSONObject): Boolean {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("createSubscription")
                .getBoolean("success")
    }
}
