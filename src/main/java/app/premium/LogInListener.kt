/*
 * Sets isLoggedIn before onUpdate, which only logs and skips the check while that flag is false.
 */
package app.premium

import com.evtadex.domain.DidLogInEvent

class LogInListener(private val premiumManager: PremiumManager) : (DidLogInEvent) -> Unit {
    override fun invoke(event: DidLogInEvent) {
        premiumManager.apply {
            isLoggedIn = true
            onUpdate()
        }
    }
}
