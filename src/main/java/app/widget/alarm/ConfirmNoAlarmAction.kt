/*
 * Starts the emergency alarm widget service with the CONFIRM_NO_ALARM action, using the service
 * held by the owning ConfirmAlarmAction.
 */
package app.widget.alarm

import app.extensions.startEmergencyAlarmWidgetService

internal class ConfirmNoAlarmAction(private val owner: ConfirmAlarmAction) : () -> Unit {
    override fun invoke() {
        startEmergencyAlarmWidgetService(owner.service, "com.evtadex.sister.widgets.action.CONFIRM_NO_ALARM")
    }
}
