/*
 * Holds the shared mutable state for power-save monitoring: a Logger2 plus a nullable
 * PowerManager, receiver, listener and context. All of these are public vars that callers assign.
 * PowerSaveReceiver reads the tracker, the power manager and the listener when a broadcast
 * arrives.
 */
package app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.os.PowerManager
import app.domain.Logger2

class BatteryOptimizationHelper(
    val tracker: Logger2,
) {
    interface PowerSaveListener {
        fun onPowerSaveChanged(state: PowerSaveState)
    }

    enum class PowerSaveState {
        POWER_SAVING_ENABLED,

        POWER_SAVING_CHANGE_TO_ENABLED,

        POWER_SAVING_CHANGE_TO_DISABLED,

        DATA_SAVE_MODE_ENABLED
    }

    var powerManager: PowerManager? = null
    var receiver: BroadcastReceiver? = null
    var listener: PowerSaveListener? = null
    var context: Context? = null

}
