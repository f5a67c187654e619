/*
 * Handles Play Billing's answer to the acknowledge request for one purchase. On OK it calls the
 * manager's onConnected, which reloads purchases if the manager is ONLINE, then posts a success
 * event. Any other code is logged with the SKU and posted as a failure. Both paths clear the
 * manager's purchaseInProgress flag through postValidationResult.
 */
package app.premium

import app.domain.Logger2
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseAcknowledgeListener(
    private val billingManager: BillingManagerImpl,
    private val purchase: Purchase
)  : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            billingManager.tracker.trace(TAG, "Success acknowledging purchase ${purchase.sku}")
            billingManager.onConnected()
            billingManager.postValidationResult(true)
        } else {
            billingManager.tracker.log(Logger2.LogLevel.e, "Problems for ${purchase.sku}: ${billingResult.responseCode} ${billingResult.debugMessage}", TAG)
            billingManager.postValidationResult(false)
        }
    }

    companion object {
        private const val TAG = "BillingManagerImpl"
    }

}
