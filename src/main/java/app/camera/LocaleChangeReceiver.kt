/*
 * On a broadcast, logs the current country and rebuilds the single dynamic alarm shortcut so its
 * labels are read again, keeping its start or stop direction.
 */
package app.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutManagerCompat
import app.container.FirebaseTrackerImpl
import java.util.Locale

/**
 * Recreate dynamic shortcuts on locale changes
 */
class LocaleChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        FirebaseTrackerImpl.tracker.debug("AppShortcutHelper", "Locale changed to '${Locale.getDefault().country}'")

        if(context == null) return
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)

        // Only the first dynamic shortcut's id is checked. With no shortcuts, or an unknown id,
        // nothing is rebuilt.
        when(shortcuts.firstOrNull()?.id) {
            "startAlarm" -> ShortcutHelper.addAlarmShortcut(context, false)
            "stopAlarm" -> ShortcutHelper.addAlarmShortcut(context, true)
        }
    }

}
