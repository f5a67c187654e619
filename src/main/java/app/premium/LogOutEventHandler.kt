/*
 * Resets the premium manager's premium state when invoked with a DidLogOutEvent.
 */
package app.premium

import com.evtadex.domain.DidLogOutEvent

class LogOutEventHandler(private val manager: PremiumManager): (DidLogOutEvent) -> Unit {

    override fun invoke(event: DidLogOutEvent) {
        manager.resetPremiumState()
    }
}
