/*
 * When referral points change for a logged-in user, cancels pending checks and resets the retry
 * delay, then fetches the profile at once. If a fetch is already running, checkUserDelta skips the
 * call.
 */
package app.premium

import com.evtadex.sister.ReferralPointsChanged

internal class ReferralPointsListener(val premiumManager: MyUserDeltaManagerImpl): (ReferralPointsChanged) -> Unit {
    override fun invoke(p1: ReferralPointsChanged) {
        if (premiumManager.isLoggedIn) {
            premiumManager.tracker.log("MyUserDeltaManager", "Referral points changed, refreshing")
            premiumManager.stopPremiumChecks()
            premiumManager.checkUserDelta()
        }
    }
}
