/*
 * Schedules two exact wake-up alarms from a Monitoring's endTime: the emergency start at endTime
 * and a reminder before it. Each alarm is a broadcast to DataSyncBroadcastReceiver carrying a task
 * type value. The two are told apart by request codes 335 and 336, so the cancel methods rebuild
 * the same intent to reach the alarm already set. onLocation sets or cancels each alarm on its
 * own, depending on whether its time is still in the future, and a null monitoring cancels both.
 * The reminder time is also written to LocalDataStore and reset to 0 when the reminder is
 * cancelled.
 */
package app.alarm.provider

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.container.FirebaseTrackerImpl
import app.emergency.task.EmergencyTask
import app.model2.Monitoring
import app.provider.LocationListener
import app.storage.LocalDataStore as Preferences
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.receivers.DataSyncBroadcastReceiver
import com.evtadex.sister.services.EmergencyAlarmService

class EmergencyAlarmProvider(

    private val sharedPreferences: Preferences
) : LocationListener {

    /**
     * Uses setExactAndAllowWhileIdle on API 23 and later so the alarm fires while the device is
     * idle, and setExact otherwise. Setting again with an equal PendingIntent replaces the earlier
     * alarm.
     */
    fun setAlarm(time: Long, intent: PendingIntent) {
        val manager = SisterApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent)
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, time, intent)
        }
    }

    override fun onLocation(monitoring: Monitoring?) {
        // A null endTime becomes 0, which is in the past, so a monitoring without endTime cancels
        // both alarms.
        val endTime = monitoring?.endTime ?: 0L

        if (monitoring != null) {
            if (endTime > System.currentTimeMillis()) {
                FirebaseTrackerImpl.getTracker().debug("EmergencyAlarmProviderImpl", StringBuilder(
                            "Setting emergency alarm to start at ")
                            .append(endTime)
                            .append((endTime - System.currentTimeMillis()) / 1000)
                            .append('s')
                            .toString()
                )

                setAlarm(endTime, buildPendingIntent(EmergencyTask.TaskType.START_EMERGENCY, 335))
            } else {
                cancelEmergencyAlarm()
            }

            // The reminder fires four minutes before the emergency alarm
            val emergencyReminderTime = endTime - 240000L
            // Example: endTime = now + 300000 puts the reminder at now + 60000, so both alarms are
            // set. endTime = now + 200000 sets only the emergency alarm and cancels the reminder.
            if (emergencyReminderTime > System.currentTimeMillis()) {
                FirebaseTrackerImpl.getTracker().debug("EmergencyAlarmProviderImpl", StringBuilder(
                        "Setting reminder alarm to start at ")
                        .append(emergencyReminderTime)
                        .append((emergencyReminderTime - System.currentTimeMillis()) / 1000)
                        .append('s')
                        .toString()
            )

                // Records the reminder time in LocalDataStore; cancelReminderAlarm writes 0 back.
                sharedPreferences.setAlarmReminderEndDate(emergencyReminderTime)

                setAlarm(emergencyReminderTime, buildPendingIntent(EmergencyTask.TaskType.CHECK_ALARM_REMINDER_BACKEND_PUSH, 336))
            } else {
                cancelReminderAlarm()
            }
        } else {
            cancelReminderAlarm()
            cancelEmergencyAlarm()
        }
    }

    /**
     * This is the stop callback of LocationListener, and it starts EmergencyAlarmService rather
     * than stopping anything.
     */
    override fun onStop() {
        FirebaseTrackerImpl.getTracker().info("EmergencyAlarmProviderImpl", "Domain requested start of emergency alarm service")
        EmergencyAlarmService.start()
    }

    /**
     * AlarmManager.cancel matches by PendingIntent equality, so callers must rebuild the same
     * receiver and request code that were used to set the alarm.
     */
    fun cancelPendingAlarm(intent: PendingIntent) {
        val alarmManager = SisterApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(intent)
    }

    fun cancelEmergencyAlarm() {
        FirebaseTrackerImpl.getTracker().debug("EmergencyAlarmProviderImpl", "Cancelling emergency alarm")
        cancelPendingAlarm(buildPendingIntent(EmergencyTask.TaskType.START_EMERGENCY, 335))
    }

    fun cancelReminderAlarm() {
        FirebaseTrackerImpl.getTracker().debug("EmergencyAlarmProviderImpl", "Cancelling reminder alarm")
        sharedPreferences.setAlarmReminderEndDate(0L)
        cancelPendingAlarm(buildPendingIntent(EmergencyTask.TaskType.CHECK_ALARM_REMINDER_BACKEND_PUSH, 336))
    }

    /**
     * The request code keeps the two alarms distinct, because extras alone do not make
     * PendingIntents differ. FLAG_UPDATE_CURRENT writes taskType.value into an existing one.
     */
    fun buildPendingIntent(taskType: EmergencyTask.TaskType, requestCode: Int): PendingIntent {
        val application = SisterApplication.getInstance()

        val intent = Intent(application, DataSyncBroadcastReceiver::class.java)
        intent.putExtra("data_sync_task_value", taskType.value)
        return PendingIntent.getBroadcast(application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
