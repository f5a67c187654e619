/*
 * When the app enters the background, cancels the delta manager's scheduled checks and resets its
 * retry delay.
 */
package app.premium

import com.evtadex.sister.DidEnterBackgroundEvent

internal class PremiumBackgroundListener(val premiumManager: MyUserDeltaManagerImpl): (DidEnterBackgroundEvent) -> Unit {
    override fun invoke(p1: DidEnterBackgroundEvent) {
        premiumManager.stopPremiumChecks()
    }
}
