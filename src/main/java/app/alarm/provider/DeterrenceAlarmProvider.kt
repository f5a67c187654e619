/*
 * Schedules and cancels a deterrence alarm from a Monitoring through AlarmManager. start picks one
 * of three outcomes. If the monitoring's token matches the silenced token kept in LocalDataStore,
 * the alarm is cancelled. If endTime lies in the future, an exact wake-up alarm is set for that
 * moment. Otherwise, including when the monitoring is null, the alarm is cancelled. Setting and
 * cancelling both rebuild the same broadcast PendingIntent, so stop removes what start set.
 */
package app.alarm.provider

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.container.FirebaseTrackerImpl
import app.model2.Monitoring
import app.model2.MonitoringToken
import app.provider.LocationTracker
import app.storage.LocalDataStore as Preferences
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.receivers.DeterrenceAlarmStartBroadcastReceiver
import com.evtadex.sister.services.DeterrenceAlarmService

class DeterrenceAlarmProvider(private val sharedPreferences: Preferences) : LocationTracker {

    override fun start(monitoring: Monitoring?) {
        val nowMs = System.currentTimeMillis()

        // This is false when the monitoring, its token or the stored silenced token is null, and
        // true only when the token's value equals the stored one.
        val shouldTriggerAlarm = monitoring?.token?.let {
            val tokenValue = MonitoringToken.of(it).value
            val storedToken = sharedPreferences.silencedMonitoringToken
            if (storedToken != null) tokenValue == storedToken else false
        } ?: false

        if (shouldTriggerAlarm) {
            FirebaseTrackerImpl.getTracker().debug("DeterrenceAlarmProviderImpl", StringBuilder("Alarm silenced by token ")
                .append(monitoring?.token?.let { MonitoringToken.of(it) })
                .toString()
            )

            stop()
        } else if (monitoring != null) {
            // A null endTime falls back to now, which fails the check below and cancels the alarm.
            // Example: an endTime 1000 ms before now logs diff = 1000 and calls stop().
            val startTime: Long = monitoring.endTime ?: nowMs
            if (startTime > nowMs) {
                FirebaseTrackerImpl.getTracker().debug("DeterrenceAlarmProviderImpl", "Setting alarm to start at $startTime")
                val alarmManager = SisterApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // setExactAndAllowWhileIdle, available from API 23, lets the alarm fire while the
                // device is idle; older versions use setExact.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, buildAlarmIntent())
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, buildAlarmIntent())
                }
            } else {
                stop()
                FirebaseTrackerImpl.getTracker().debug("DeterrenceAlarmProviderImpl", StringBuilder()
                        .append("Cancelled alarm because ")
                        .append(startTime)
                        .append(" is not gt ")
                        .append(nowMs)
                        .append(" (diff = ")
                        .append(nowMs - startTime)
                        .append(')')
                        .toString()
                )
            }
        } else {
            stop()
        }
    }

    override fun stop() {
        FirebaseTrackerImpl.getTracker().debug("DeterrenceAlarmProviderImpl", "Cancelling alarm")
        val alarmManager = SisterApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(buildAlarmIntent())
    }

    /**
     * pause calls clearSilencedMonitoringToken with null and leaves any scheduled alarm in place.
     */
    override fun pause() {
        sharedPreferences.clearSilencedMonitoringToken(null)
    }

    /**
     * resume stops DeterrenceAlarmService and does not schedule anything.
     */
    override fun resume() {
        val application = SisterApplication.getInstance()
        application.stopService(Intent(application, DeterrenceAlarmService::class.java))
    }

    fun buildAlarmIntent(): PendingIntent {
        val application = SisterApplication.getInstance()

        val intent = Intent(application, DeterrenceAlarmStartBroadcastReceiver::class.java)
        // Request code 334 and the fixed receiver give this PendingIntent a stable identity, which
        // both start and stop rely on. FLAG_IMMUTABLE is required on Android 12 and later.
        return PendingIntent.getBroadcast(application, 334, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun isRunning(): Boolean =
        DeterrenceAlarmService.running
}
