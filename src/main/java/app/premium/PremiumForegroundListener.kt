/*
 * On return to the foreground, restarts delta checks only for a logged-in user; checkUserDelta
 * still skips the call while a fetch is running.
 */
package app.premium

import com.evtadex.sister.DidEnterForegroundEvent

internal class PremiumForegroundListener(val premiumManager: MyUserDeltaManagerImpl): (DidEnterForegroundEvent) -> Unit {
    override fun invoke(p1: DidEnterForegroundEvent) {
        if (premiumManager.isLoggedIn) {
            premiumManager.tracker.log("MyUserDeltaManager", "Restarting premium checks")
            premiumManager.checkUserDelta()
        }
    }
}
