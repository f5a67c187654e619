/*
 * Keeps at most one dynamic launcher shortcut for the emergency alarm. The StateListener callbacks
 * forward to companion functions, which LocaleChangeReceiver also calls directly. addAlarmShortcut
 * removes all dynamic shortcuts, then adds one whose action is the opposite of the current alarm
 * state. Its id, stopAlarm or startAlarm, therefore records which state it was built for.
 */
package app.camera

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import e.a.c.util.StateListener

class ShortcutHelper(private val context: Context) : StateListener {

    /**
     * The quality flag is passed on as alarmOn: true yields the stop shortcut and false yields the
     * start shortcut.
     */
    override fun updateAlarmShortcut(quality: Boolean) {
        addAlarmShortcut(context, quality)
    }

    override fun clearShortcuts() {
        clearAllShortcuts(context)
    }


    companion object {

        fun clearAllShortcuts(context: Context) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
        }

        /**
         * Clearing first keeps the list at one entry, which LocaleChangeReceiver relies on because
         * it reads only the first shortcut's id.
         */
        fun addAlarmShortcut(context: Context, alarmOn: Boolean) {
            // clear previous dynamic shortcut (if any)
            clearAllShortcuts(context)

            // we can add one for the opposite action
            if(alarmOn) {
                // Example: alarmOn true builds the stopAlarm shortcut with the silenced bell icon
                // and an intent from getEmergencyShortcutIntent with false as its second argument.
                val alarmOffIntent = SisterActivity.getEmergencyShortcutIntent(context, false, true)
                ShortcutInfoCompat.Builder(context, "stopAlarm")
                        .setShortLabel(context.getString(R.string.app_shortcut_stop_emergency_alarm_short))
                        .setLongLabel(context.getString(R.string.app_shortcut_stop_emergency_alarm_long))
                        .setIcon(IconCompat.createWithResource(context, R.drawable.ic_monitor_bell_silenced))
                        .setIntents(arrayOf(alarmOffIntent))
                        .build()
                        .also {
                            ShortcutManagerCompat.addDynamicShortcuts(context, listOf(it))
                        }
            } else {
                val alarmOnIntent = SisterActivity.getEmergencyShortcutIntent(context, true, true)
                ShortcutInfoCompat.Builder(context, "startAlarm")
                        .setShortLabel(context.getString(R.string.app_shortcut_start_emergency_alarm_short))
                        .setLongLabel(context.getString(R.string.app_shortcut_start_emergency_alarm_long))
                        .setIcon(IconCompat.createWithResource(context, R.drawable.ic_monitor_bell_normal))
                        .setIntents(arrayOf(alarmOnIntent))
                        .build()
                        .also {
                            ShortcutManagerCompat.addDynamicShortcuts(context, listOf(it))
                        }
            }
        }
    }
}
