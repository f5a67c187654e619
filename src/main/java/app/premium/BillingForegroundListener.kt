/*
 * When the app returns to the foreground, reruns the billing manager's connected handling, but
 * only if its connection state is still ONLINE; otherwise it does nothing.
 */
package app.premium

import com.evtadex.sister.DidEnterForegroundEvent

internal class BillingForegroundListener(private val billingManager: BillingManagerImpl): (DidEnterForegroundEvent) -> Unit {
    override fun invoke(p1: DidEnterForegroundEvent) {
        if (billingManager.connectionState == BillingManagerImpl.ConnectionState.ONLINE) {
            //We are still connected to billing
            billingManager.onConnected()
        }
    }
}
