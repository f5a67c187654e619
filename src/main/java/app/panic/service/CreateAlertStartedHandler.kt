/*
 * Switches the panic button service's foreground notification to the creating-alert text whenever
 * alert creation starts; the event's contents are not read.
 */
package app.panic.service

import com.evtadex.domain.CreateAlertStartedEvent
import com.evtadex.sister.R
import com.evtadex.sister.panicbutton.PanicButtonService

class CreateAlertStartedHandler(private val service: PanicButtonService) {
    fun onCreatingAlert(event: CreateAlertStartedEvent) {
        service.showForegroundNotification(R.string.push_accessibility_state_creating_alert)
    }
}
