/*
 * When the verified flag differs from isActive, cancels scheduled checks and fetches now; onUpdate
 * still skips if not logged in or already checking.
 */
package app.premium

import com.evtadex.domain.NewRemoteMyUserDelta

class UserDeltaListener(private val premiumManager: PremiumManager) : (NewRemoteMyUserDelta) -> Unit {
    override fun invoke(delta: NewRemoteMyUserDelta) {
        premiumManager.apply {
            if (isActive != delta.myUserDelta.isVerified()) {
                tracker.info("PremiumManager", "Restarting premium checks")
                stopPremiumChecks()
                onUpdate()
            }
        }
    }
}
