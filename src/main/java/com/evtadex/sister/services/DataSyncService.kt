/*
 * Runs one EmergencyTask per start request inside a foreground service. startTask, also used by
 * the broadcast receiver, sends the task type's value as a string extra. onStartCommand parses it
 * back into a TaskType, builds the matching task from DependencyContainer, attaches a
 * TaskCompletionHandler and hands the task to its appExecutor. Each queued task's id is kept as a
 * Ticket in syncTasks, and a start without a valid task stops the service when that registry is
 * empty.
 */
package com.evtadex.sister.services

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.container.DependencyContainer
import app.realtime.TaskCompletionHandler
import app.emergency.task.EmergencyTask
import app.emergency.task.ExecuteTaskFunction
import app.emergency.task.ShowEmergencyReminderTask
import app.emergency.task.StartEmergencyTask
import app.image.bitmap.ResourceHelper
import app.domain.Logger2
import app.usecase.CheckRecentLaunchUseCase
import e.a.c.util.Placeholder
import e.a.c.util.Ticket
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication

/**
 * Runs the task forwarded by [com.evtadex.sister.receivers.DataSyncBroadcastReceiver]
 * while showing a foreground notification.
 */
class DataSyncService : Service() {
    /**
     * Holds tickets for the tasks this instance started. In this class only onStartCommand adds to
     * it, and whether it is empty decides if a start without a task stops the service.
     */
    val syncTasks = SyncTaskRegistry()

    val logger: Logger2

    init {
        val applicationComponent = DependencyContainer.getInstance()
        logger = applicationComponent.scheduler
        applicationComponent.mainThread
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Takes the service out of the foreground, cancels a posted notification and asks the system
     * to stop the service. onDestroy also calls it.
     */
    fun forceStop() {
        logger.log(TAG, "Force Stop")
        stopForeground(true)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
        stopSelf()
    }

    override fun onCreate() {
        logger.log(TAG, "onCreate")
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_push)
            .setOngoing(true)
            .setAutoCancel(false)
            .setTicker(ResourceHelper.getString2(R.string.app_name))
            .setContentIntent(null)
            .setContentTitle(ResourceHelper.getString2(R.string.notification_channel_data_sync_title))
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // This runs in onCreate so the notification is posted soon after a startForegroundService
        // call, before any task is parsed.
        startForeground(
            /* id = */ 5,
            /* notification = */ builder.build()
        )
    }

    override fun onDestroy() {
        logger.log(TAG, "onDestroy")
        forceStop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.log(TAG, "onStartCommand")
        val taskValue = intent?.getStringExtra(KEY_DATA_SYNC_TASK)
        // This is the same parsing the receiver does. The extra is uppercased and matched against
        // enum constant names, so "start_emergency" gives START_EMERGENCY. An unknown name makes
        // valueOf throw, and runCatching turns that into null.
        val taskType = taskValue?.let { task ->
            task.uppercase()
                .runCatching { EmergencyTask.TaskType.valueOf(this) }
                .getOrNull()
        }
        if (taskType != null) {
            logger.log(TAG, "with task: ${taskType.value}")
            val task = when (taskType) {
                EmergencyTask.TaskType.CHECK_ALARM_REMINDER_BACKEND_PUSH -> {
                    val applicationComponent = DependencyContainer.getInstance()
                    ShowEmergencyReminderTask(
                        /* context = */ SisterApplication.getInstance(),
                        /* checkRecentUseCase = */ CheckRecentLaunchUseCase(
                            monitoringController = applicationComponent.monitoringController
                        ).apply {
                            onResponse(applicationComponent.mainThread)
                            onRequest(applicationComponent.scheduler)
                        },
                        /* loadDashboardUseCase = */ applicationComponent.getLoadDashboardUseCase(),
                        /* getConfigUseCase = */ applicationComponent.createStopMonitoringUseCase(),
                    ).also { it.appExecutor = applicationComponent.mainThread; it.tracker = applicationComponent.scheduler }
                }

                EmergencyTask.TaskType.START_EMERGENCY -> {
                    val applicationComponent = DependencyContainer.getInstance()
                    StartEmergencyTask(
                        /* createAlertUseCase = */ applicationComponent.getCreateAlertUseCase(),
                        /* placeFlagFlow = */ applicationComponent.getPlaceFlagFlow(),
                        /* loadDashboardUseCase = */ applicationComponent.getLoadDashboardUseCase()
                    ).also { it.appExecutor = applicationComponent.mainThread; it.tracker = applicationComponent.scheduler }
                }
            }
            // The completion handler is given this service. The task is wrapped in
            // ExecuteTaskFunction and passed to the appExecutor set just above.
            val callback = TaskCompletionHandler(this)
            task.resultCallback = callback
            task.appExecutor.runInBackground(ExecuteTaskFunction(task))
            // The ticket is recorded after the task is queued. This keeps the registry non-empty,
            // so later starts without a task do not stop the service.
            syncTasks.jobs.add(Ticket(task.taskId))
        }
        // A sticky restart delivers a null intent. That start runs no task, so the service stops
        // itself when it holds no other task.
        if (taskType == null && syncTasks.jobs.isEmpty()) {
            stopSelf(startId)
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    class SyncTaskRegistry : Placeholder() {
        val jobs = arrayListOf<Ticket>()
    }

    companion object {
        private const val TAG = "DataSyncService"
        private const val CHANNEL_ID = "notification_channel_data_sync"
        const val KEY_DATA_SYNC_TASK = "data_sync_task_value"

        /**
         * This passes the task's value, not its name. onStartCommand accepts it only if the value
         * uppercases to a constant name.
         */
        fun startTask(task: EmergencyTask.TaskType) {
            val sisterApplication = SisterApplication.getInstance()
            val intent = Intent(
                /* packageContext = */ sisterApplication,
                /* cls = */ DataSyncService::class.java
            )
            intent.putExtra(DataSyncService.KEY_DATA_SYNC_TASK, task.value)
            ContextCompat.startForegroundService(sisterApplication, intent)
        }
    }
}
