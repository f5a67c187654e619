/*
 * Stops PremiumManager's scheduled checks whenever the app enters the background.
 */
package app.premium

import com.evtadex.sister.DidEnterBackgroundEvent

internal class PremiumPauseOnBackground(private val premiumManager: PremiumManager) : (DidEnterBackgroundEvent) -> Unit {

    override fun invoke(p1: DidEnterBackgroundEvent) {
        premiumManager.stopPremiumChecks()
    }
}
