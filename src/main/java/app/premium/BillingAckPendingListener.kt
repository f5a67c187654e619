/*
 * Asks the billing manager to query its cached purchases again, passing false, whenever a billing
 * debug acknowledge-pending event arrives.
 */
package app.premium

import com.evtadex.sister.BillingDebugAcknowledgePendingEvent

internal class BillingAckPendingListener(private val billingManager: BillingManagerImpl): (BillingDebugAcknowledgePendingEvent) -> Unit {
    override fun invoke(p1: BillingDebugAcknowledgePendingEvent) {
        billingManager.queryCachedPurchases(false)
    }
}
