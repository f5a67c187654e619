/*
 * Disconnects the billing manager on every device-id-disabled event; the event's contents are not
 * read.
 */
package app.premium

import com.evtadex.domain.DeviceIdWasDisabledEvent

internal class BillingDeviceDisabledListener(private val billingManager: BillingManagerImpl): (DeviceIdWasDisabledEvent) -> Unit {
    override fun invoke(p1: DeviceIdWasDisabledEvent) {
        billingManager.disconnect()
    }
}
