package e.a.c.util

import app.model2.EmergencyState

/**
 * An observer of selected `EmergencyState` values.
 */
interface Monitor {
    fun onStart()
    /**
     * Both change callbacks take nullable values, so implementations must accept null.
     */
    fun onAlertChanged(isActive: Boolean?)
    fun onDataChanged(newState: EmergencyState?)
}
