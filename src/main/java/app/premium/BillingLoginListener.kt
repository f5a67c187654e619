/*
 * On a login event, moves billing from WAITING_FOR_LOGIN to OFFLINE and then connects. In any
 * other connection state the event is ignored.
 */
package app.premium

import com.evtadex.domain.DidLogInEvent

internal class BillingLoginListener(private val billingManager: BillingManagerImpl): (DidLogInEvent) -> Unit {
    override fun invoke(p1: DidLogInEvent) {
        if (billingManager.connectionState == BillingManagerImpl.ConnectionState.WAITING_FOR_LOGIN) {
            billingManager.setConnectionState(BillingManagerImpl.ConnectionState.OFFLINE)
            billingManager.connect()
        }
    }
}
