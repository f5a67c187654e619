/*
 * Function object that, when invoked, puts the given service's emergency alarm widget into the
 * TAP_TO_START state.
 */
package app.widget.alarm

import app.model2.EmergencyState
import com.evtadex.sister.widgets.EmergencyAlarmWidgetService

internal class StartAlarmAction(private val service: EmergencyAlarmWidgetService) : () -> Unit {
    override fun invoke() {
        service.alarmController.setEmergencyAlarmWidgetState(EmergencyState.TAP_TO_START)
    }
}
