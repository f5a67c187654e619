/*
 * Turns the server's verdict on one purchase token into billing actions. An accepted token
 * refreshes the premium manager and, for an unacknowledged PURCHASED purchase, starts
 * acknowledgement through the billing client, with PurchaseAcknowledgeListener handling the reply.
 * A missing client, any other purchase state, or a rejected token posts a false validation result
 * instead. A failed network call broadcasts BillingValidationFailureEvent and clears
 * purchaseInProgress without posting a validation result.
 */
package app.premium

import app.domain.Logger2
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.evtadex.sister.BillingValidationFailureEvent

/**
 * Handles the result of validating a purchase token with our server. If the server accepts it,
 * [PremiumManager] is updated and the purchase is acknowledged.
 */
internal class PurchaseValidationCallback(
    private val purchase: Purchase,
    private val billingManager: BillingManagerImpl,
    flag: Boolean
) : (Result<Boolean>) -> Unit {
    override fun invoke(p1: Result<Boolean>) {
        when (p1) {
            is SuccessResult -> {

                // value is the server's verdict; in both branches the network call itself
                // succeeded.
                if (p1.value) {
                    //OK - token validated
                    billingManager.tracker.log(
                        "BillingManagerImpl",
                        "Server accepted purchase token " + purchase.sku
                    )
                    // Runs before acknowledgement, so premium state refreshes even if
                    // acknowledging is skipped or fails later.
                    billingManager.premiumManager.onUpdate()

                    //Acknowledge subscription
                    val g: Purchase = purchase
                    // Acknowledge the purchase if it is purchased and hasn't already been acknowledged.
                    if (g.purchaseState == Purchase.PurchaseState.PURCHASED && !g.isAcknowledged) {
                        billingManager.tracker.log(
                            "BillingManagerImpl",
                            "Acknowledging purchase " + g.sku + " '" + g.purchaseToken + "'…"
                        )
                        // The purchase token alone identifies which purchase to acknowledge.
                        val params: AcknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(g.purchaseToken)
                                .build()
                        // Read once into a local, so the null check and the call use the same
                        // reference.
                        val client = billingManager.billingClient

                        if (client != null) {
                            // The outcome arrives later in PurchaseAcknowledgeListener; this path
                            // posts no validation result itself.
                            client.acknowledgePurchase(
                                params,
                                PurchaseAcknowledgeListener(billingManager, g)
                            )
                        } else {
                            billingManager.tracker.logAt(
                                Logger2.LogLevel.ERROR,
                                "Null billing client for " + g,
                                "BillingManagerImpl"
                            );
                            // Without a client the purchase cannot be acknowledged, so validation
                            // is reported as failed.
                            billingManager.postValidationResult(false)
                        }
                    } else {
                        // Reached for any purchase state other than PURCHASED, such as PENDING,
                        // and for a purchase that is already acknowledged.
                        billingManager.tracker.logAt(
                            Logger2.LogLevel.ERROR,
                            "Bad state of purchase to acknowledge " + g,
                            "BillingManagerImpl"
                        );
                        billingManager.postValidationResult(false)
                    }
                } else {
                    //Server network call was OK, purchase, was not
                    billingManager.tracker.logAt(
                        Logger2.LogLevel.ERROR, "Server rejected " + purchase.sku
                                + " with token " + purchase.purchaseToken, "BillingManagerImpl"
                    )
                    // A rejected token is reported the same way as the cases above that could not
                    // be acknowledged.
                    billingManager.postValidationResult(false)
                }
            }
            is ErrorResult -> {
                val e = p1.exception
                //Server-side validation error.
                billingManager.tracker.logAt(
                    Logger2.LogLevel.ERROR,
                    "Error validating " + purchase.sku + " against our server",
                    "BillingManagerImpl"
                )
                // The event is keyed by its class's simple name and carries the exception to
                // listeners.
                billingManager.eventHelper.send(
                    BillingValidationFailureEvent::class.java.simpleName,
                    BillingValidationFailureEvent(e)
                )
                // Only this branch clears purchaseInProgress directly; every other failure here
                // goes through postValidationResult.
                billingManager.purchaseInProgress.postValue(false)
            }
        }
    }
}
