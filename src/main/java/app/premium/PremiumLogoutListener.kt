/*
 * On logout, resets the delta manager to the logged-out profile and stops its checks.
 */
package app.premium

import com.evtadex.domain.DidLogOutEvent

internal class PremiumLogoutListener(val premiumManager: MyUserDeltaManagerImpl): (DidLogOutEvent) -> Unit {
    override fun invoke(p1: DidLogOutEvent) {
        premiumManager.resetLoggedOutState()
    }
}
