/*
 * Resets the premium manager's premium state whenever it is invoked with a
 * DeviceIdWasDisabledEvent.
 */
package app.premium

import com.evtadex.domain.DeviceIdWasDisabledEvent

class DeviceIdDisabledHandler(private val manager: PremiumManager): (DeviceIdWasDisabledEvent) -> Unit {
    override fun invoke(event: DeviceIdWasDisabledEvent) {
        manager.resetPremiumState()
    }
}
