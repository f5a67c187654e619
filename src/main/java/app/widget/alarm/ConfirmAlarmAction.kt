/*
 * Sets the emergency alarm widget to TAP_TO_CONFIRM, then after 3,000 ms on the main thread runs
 * ConfirmNoAlarmAction, which sends CONFIRM_NO_ALARM to the widget service.
 */
package app.widget.alarm

import app.model2.EmergencyState
import com.evtadex.sister.widgets.EmergencyAlarmWidgetService
import app.util.postDelayedOnMainThread

internal class ConfirmAlarmAction(val service: EmergencyAlarmWidgetService) : () -> Unit {
    override fun invoke() {
        service.alarmController.setEmergencyAlarmWidgetState(EmergencyState.TAP_TO_CONFIRM)
        postDelayedOnMainThread(3_000, ConfirmNoAlarmAction(this))
    }
}
