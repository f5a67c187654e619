/*
 * Restores the panic button service's foreground notification to the OK text whenever a
 * reset-notification event arrives; the event's fields are ignored.
 */
package app.panic.service

import com.evtadex.domain.PanicButtonServiceResetNotificationEvent
import com.evtadex.sister.R
import com.evtadex.sister.panicbutton.PanicButtonService

class ResetNotificationHandler(
    private val service: PanicButtonService) {
    fun onResetNotification(event: PanicButtonServiceResetNotificationEvent) {
        service.showForegroundNotification(R.string.push_accessibility_state_ok)
    }
}
