/*
 * Handles the first logged-in check for PremiumManager. It stores the flag and calls onUpdate when
 * the flag is true. When it is false, it logs and schedules exactly one more check 15 seconds
 * later through PremiumLoginRetry, which reaches the manager through this listener.
 */
package app.premium

import app.util.postDelayedOnMainThread

internal class PremiumFirstCheckListener(val premiumManager: PremiumManager): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        premiumManager.isLoggedIn = p1
        if (p1) {
            premiumManager.onUpdate()
        } else {
            premiumManager.tracker.log(
                "PremiumManager",
                "User not logged in, ignoring premium state first try…"
            )
            //Check once more after a delay
            postDelayedOnMainThread(
                15000L,
                PremiumLoginRetry(this)
            )
        }
    }
}
