/*
 * Broadcast receiver that, on each broadcast, reads the current power-save mode from the helper's
 * PowerManager. It reports that mode to the helper's listener as a change to enabled or to
 * disabled.
 */
package app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.power.BatteryOptimizationHelper.PowerSaveState

class PowerSaveReceiver(
    private val helper: BatteryOptimizationHelper,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        helper.tracker.debug("BatteryOptimizationHelper", "PowerSavingReceiver broadcast")
        // The intent is never inspected, and the state comes from isPowerSaveMode at the moment of
        // receipt. While powerManager is null, only the first debug line is logged and no listener
        // is told.
        helper.powerManager?.let { pm ->
            helper.tracker.debug(
                "BatteryOptimizationHelper",
                "Change detected, isPowerSaveMode: ${pm.isPowerSaveMode()}"
            )
            helper.listener?.onPowerSaveChanged(
                if (pm.isPowerSaveMode())
                    PowerSaveState.POWER_SAVING_CHANGE_TO_ENABLED
                else
                    PowerSaveState.POWER_SAVING_CHANGE_TO_DISABLED
            )
        }
    }
}
