/*
 * Handles a disabled device like a logout: clears the delta manager's login flag, stored profile
 * and scheduled checks.
 */
package app.premium

import com.evtadex.domain.DeviceIdWasDisabledEvent

internal class PremiumDeviceDisabledListener(val premiumManager: MyUserDeltaManagerImpl): (DeviceIdWasDisabledEvent) -> Unit {
    override fun invoke(p1: DeviceIdWasDisabledEvent) {
        premiumManager.resetLoggedOutState()
    }
}
