/*
 * Takes a logged-in flag. When it is true, resets the billing connection state to OFFLINE and then
 * connects. When it is false, only logs that billing is skipped.
 */
package app.premium

internal class BillingLoggedInListener(private val billingManager: BillingManagerImpl):
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            //Only connect if we are already logged in.
            billingManager.setConnectionState(BillingManagerImpl.ConnectionState.OFFLINE)
            billingManager.connect()
        } else {
            billingManager.tracker.log("BillingManagerImpl", "User not logged in, ignoring billing")
        }
    }
}
