/*
 * Marks the delta manager as logged in before checking, because checkUserDelta returns early
 * otherwise.
 */
package app.premium

import com.evtadex.domain.DidLogInEvent

internal class PremiumLoginListener(val premiumManager: MyUserDeltaManagerImpl): (DidLogInEvent) -> Unit {
    override fun invoke(p1: DidLogInEvent) {
        premiumManager.isLoggedIn=true
        premiumManager.checkUserDelta()
    }
}
