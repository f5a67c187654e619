/*
 * Checks whether a monitoring emergency reminder should be shown. If it should, the task marks the
 * reminder received, posts a high-priority notification that opens the splash screen, and reloads
 * the dashboard before reporting completion. When the check returns false, it reports completion
 * at once. Either way the run ends in notifyResult, on the shown path only after the dashboard
 * load calls back.
 */
package app.emergency.task

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R
import com.evtadex.sister.navigator.SplashNavigatorImpl
import app.usecase.CheckRecentLaunchUseCase
import app.usecase.CheckSplashFreshTask
import app.usecase.LoadDashboardUseCase
import app.usecase.SaveLastSyncTimeUseCase as ReminderReceivedTask
import app.usecase.StopMonitoringUseCase

class ShowEmergencyReminderTask(
    private val context: Context,
    private val needToShowMonitoringEmergencyAlertReminderUseCase : CheckRecentLaunchUseCase,
    private val getRemoteMonitoringUseCase : LoadDashboardUseCase,
    private val monitoringEmergencyAlertReminderReceivedUseCase: StopMonitoringUseCase
) : EmergencyTask() {
    override fun execute() {
        needToShowMonitoringEmergencyAlertReminderUseCase.execute(
            { result: Boolean ->
                if(result) {
                    // Marking the reminder received is not awaited: its callback is empty and the
                    // notification is built immediately.
                    monitoringEmergencyAlertReminderReceivedUseCase.execute(
                        {},
                        ReminderReceivedTask(monitoringEmergencyAlertReminderReceivedUseCase)
                    )

                    val stackBuilder =
                        SplashNavigatorImpl.createClearTopIntent(context)

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same pending
                    // intent on each run; apps targeting Android 12 or later must declare
                    // FLAG_IMMUTABLE or FLAG_MUTABLE.
                    val resultPendingIntent: PendingIntent? = PendingIntent.getActivity(
                        context,
                        0,
                        stackBuilder,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                    // On Android 8 and later, a notification posted to a channel that has not been
                    // created is not shown.
                    val channelId = "notification_channel_deterrence_alarm"
                    val icon = R.drawable.ic_notification_push

                    val title = ResourceHelper.getString2(R.string.push_emergency_alarm_reminder_title)
                    val description = ResourceHelper.getFormattedString(
                        R.string.push_emergency_alarm_reminder_description,
                        4
                    )

                    // setOngoing stops the user from swiping the notification away, while
                    // setAutoCancel still removes it when tapped.
                    val builder = NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(icon)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setTicker(ResourceHelper.getString2(R.string.app_name))
                        .setLargeIcon(null as Bitmap?)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent)

                    val life = builder.build()

                    val mgr =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // A fixed id means a repeat post replaces the earlier reminder instead of
                    // adding another.
                    val type = 6
                    mgr.notify(type, life)

                    // The load result is ignored; only its completion triggers notifyResult.
                    getRemoteMonitoringUseCase.loadDashboard {
                        notifyResult()
                    }
                } else {
                    notifyResult()
                }
            },
            CheckSplashFreshTask(needToShowMonitoringEmergencyAlertReminderUseCase)
        )
    }
}
