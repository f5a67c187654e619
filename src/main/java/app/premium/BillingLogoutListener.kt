/*
 * Disconnects the billing manager on every logout event.
 */
package app.premium

import com.evtadex.domain.DidLogOutEvent

internal class BillingLogoutListener(private val billingManager: BillingManagerImpl): (DidLogOutEvent) -> Unit {
    override fun invoke(p1: DidLogOutEvent) {
        billingManager.disconnect()
    }
}
