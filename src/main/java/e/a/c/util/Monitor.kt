package e.a.c.util

import app.model2.EmergencyState

/**
 * An observer of selected `EmergencyState` values.
 */
interface Monitor {
    fun resetMonitoringWidget()
    /**
     * Both change callbacks take nullable values, so implementations must accept null.
     */
    fun onAlertChanged(isActive: Boolean?)
    fun setEmergencyWidgetState(newState: EmergencyState?)
}
