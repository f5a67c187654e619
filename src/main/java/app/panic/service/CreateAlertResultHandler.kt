/*
 * Updates the panic button service's foreground notification when alert creation finishes: the OK
 * text for a SuccessResult, and the creation-error text for any other result.
 */
package app.panic.service

import app.result.SuccessResult
import com.evtadex.domain.CreateAlertFinishedEvent
import com.evtadex.sister.R
import com.evtadex.sister.panicbutton.PanicButtonService

class CreateAlertResultHandler(private val service: PanicButtonService) {
    fun onCreateResult(event: CreateAlertFinishedEvent) {
        val notificationTextResource =
            if (event.result is SuccessResult) {
                R.string.push_accessibility_state_ok
            } else {
                R.string.push_accessibility_state_creating_error
            }
        service.showForegroundNotification(notificationTextResource)
    }
}
