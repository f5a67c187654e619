/*
 * Sends the current purchase, or its absence, to users:UpdateSubscription and returns the
 * "success" boolean from the reply.
 */
package app.api.graphql

import app.model2.PurchasePair
import org.json.JSONObject

class UpdateSubscriptionRequest(purchase: PurchasePair?) : ApiOperation<Any>() {
    override val endpoint get() = operationName
    val operationName = "users:UpdateSubscription"
    val payload = JSONObject().let {
        // A purchase is sent as its billing id under "sku" together with its purchase token.
        if (purchase != null) {
            val purchaseData = JSONObject()
            purchaseData.put("sku", purchase.subscriptionBillingId)
            purchaseData.put("purchaseToken", purchase.purchaseToken)
            it.put("purchaseData", purchaseData)
        } else {
            // With no purchase, purchaseData is sent as an explicit JSON null instead of being
            // left out, unlike the putOpt fields in other requests.
            it.put("purchaseData", JSONObject.NULL)
        }
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): Any {
        checkErrors(response)
        val success = response.getJSONObject("data").getJSONObject("updateSubscription").getBoolean("success")
        return success
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
