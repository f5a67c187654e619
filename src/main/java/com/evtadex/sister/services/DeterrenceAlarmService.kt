/*
 * Plays the deterrence alarm from a foreground service whose lifetime marks the alarm as active.
 * onCreate posts the notification, sets the shared running flag and sends
 * DeterrenceAlarmChangedEvent. It then hands sound loading, a delayed restarter, event handlers
 * and a server alert check to helper objects. stopAlarm undoes these steps: notification,
 * subscriptions, flag and event, then sound release and stopSelf. Companion fields hold state
 * shared with the helpers, and onTaskRemoved uses running to schedule a restart.
 */
package com.evtadex.sister.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import app.container.DependencyContainer
import app.realtime.DeterrenceAlarmRestarter
import app.realtime.DeterrenceServerAlarmHandler
import app.realtime.DeterrenceSoundLoader
import app.realtime.DeterrenceSoundReleaser
import app.realtime.SilenceEventHandler
import app.realtime.StopMonitoringHandler
import app.image.bitmap.ResourceHelper
import app.domain.Logger2
import app.domain.ThreadExecutor
import app.usecase.CreateEmergencyAlertUseCase
import app.usecase.DeterrenceAlertCheckTask
import e.a.c.util.EventBus
import app.util.postDelayedOnMainThread
import com.evtadex.domain.DeterrenceAlarmChangedEvent
import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.domain.DidStopMonitoringEvent
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity

/**
 * This is the alarm that plays in the background.
 */
class DeterrenceAlarmService : Service() {
    val logger: Logger2
    private val appExecutor: ThreadExecutor
    private val alarmController: CreateEmergencyAlertUseCase
    private val eventBus: EventBus

    init {
        val applicationComponent = DependencyContainer.getInstance()
        logger = applicationComponent.scheduler
        appExecutor = applicationComponent.mainThread
        eventBus = applicationComponent.eventBus
        alarmController = CreateEmergencyAlertUseCase(
            monitoringController = applicationComponent.monitoringController,
            appShortcutHelper = applicationComponent.stateListener,
            widgetHelper = applicationComponent.monitor,
            wakeUpsPingHelper = applicationComponent.starter,
            monitoringRepository = applicationComponent.monitoringRepository
        ).apply {
            onResponse(applicationComponent.mainThread)
            onRequest(applicationComponent.scheduler)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Because of the running guard, only the call that clears the flag sends the inactive event,
     * so repeat calls do not send it twice.
     */
    fun stopAlarm() {
        stopForeground(true)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)

        eventBus.unregister(this)

        logger.log(TAG, "Stopping playback thread")
        if (running) {
            running = false
            eventBus.send(
                DeterrenceAlarmChangedEvent::class.java.simpleName,
                DeterrenceAlarmChangedEvent(isActive = running)
            )
        }

        // Sound resources are released through DeterrenceSoundReleaser on the executor. It is the
        // counterpart of the loader started in onCreate.
        appExecutor.runInBackground(DeterrenceSoundReleaser)
        stopSelf()
    }

    override fun onCreate() {
        logger.setLogLevel(Logger2.LogLevel.DEBUG)
        logger.log(TAG, "onCreate")

        // The second setContentIntent replaces the null one, so tapping the notification opens
        // SisterActivity. FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent
        // with request code 0.
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_push)
            .setOngoing(true)
            .setAutoCancel(false)
            .setTicker(ResourceHelper.getString2(R.string.app_name))
            .setContentIntent(null)
            .setContentTitle(ResourceHelper.getString2(R.string.notification_channel_deterrence_alarm_title))
            .setContentText(ResourceHelper.getString2(R.string.notification_channel_deterrence_alarm_description))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(
                /* intent = */ PendingIntent.getActivity(
                /* context = */ applicationContext,
                /* requestCode = */ 0,
                /* intent = */ SisterActivity.createIntent(this@DeterrenceAlarmService),
                /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT
            )
            )
        startForeground(
            /* id = */ NOTIFICATION_ID,
            /* notification = */ builder.build()
        )
        logger.log(TAG, "Starting playback thread")
        // The guard stops a recreated service, with running still true in the companion, from
        // sending a second active event.
        if (!running) {
            running = true
            eventBus.send(
                DeterrenceAlarmChangedEvent::class.java.simpleName,
                DeterrenceAlarmChangedEvent(isActive = running)
            )
        }

        appExecutor.runInBackground(
            action = DeterrenceSoundLoader(
                service = this@DeterrenceAlarmService
            )
        )
        // The restarter is posted to run on the main thread 500 ms later, with this service passed
        // in.
        postDelayedOnMainThread(500L, DeterrenceAlarmRestarter(this@DeterrenceAlarmService))

        // Both subscriptions are keyed by the event class's simple name, the same string form used
        // when sending DeterrenceAlarmChangedEvent. eventBus.unregister(this) removes them in
        // stopAlarm.
        eventBus.subscribe(
            /* receiver = */ this,
            /* eventName = */ DidStopMonitoringEvent::class.java.simpleName,
            /* observer = */ StopMonitoringHandler(
            service = this@DeterrenceAlarmService
        )
        )

        eventBus.subscribe(
            /* receiver = */ this,
            /* eventName =*/ DidSilenceDeterrenceAlarmEvent::class.java.simpleName,
            /* observer = */ SilenceEventHandler(
            service = this@DeterrenceAlarmService
        )
        )

        // The server check runs through the use case built in init, and
        // DeterrenceServerAlarmHandler receives its result for this service.
        alarmController.execute(
            callback = DeterrenceServerAlarmHandler(
                service = this@DeterrenceAlarmService
            ),
            action = DeterrenceAlertCheckTask(
                useCase = alarmController
            )
        )
    }

    override fun onDestroy() {
        logger.log(TAG, "onDestroy")
        stopAlarm()
    }

    /**
     * Repeat starts only log, because all setup happens in onCreate, which runs once per instance.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.log(TAG, "onStartCommand")
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Only an active alarm is rescheduled, to start again 100 ms of elapsed time later.
        // ELAPSED_REALTIME does not wake a sleeping device, and FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        if (running) {
            val restartServiceIntent = Intent(applicationContext, this::class.java)
            restartServiceIntent.setPackage(packageName)

            val restartPendingIntent = PendingIntent.getService(
                /* context = */ applicationContext,
                /* requestCode = */ 1,
                /* intent = */ restartServiceIntent,
                /* flags = */ PendingIntent.FLAG_ONE_SHOT
            )
            val alarmService =
                applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 100,
                restartPendingIntent
            )
        }
    }

    companion object {
        private const val TAG = "DeterrenceAlarmService"
        private const val CHANNEL_ID = "notification_channel_deterrence_alarm"
        private const val NOTIFICATION_ID = 1

        /**
         * These fields outlive any one service instance, so the helpers and a recreated service
         * see the same sound pool, saved volume and running state.
         */
        var soundPool: SoundPool? = null
        var savedVolume = 0
        var running = false

        /**
         * Sets the music stream to its maximum volume. Flag 0 shows no volume UI and plays no
         * sound.
         */
        internal fun restoreVolume(service: DeterrenceAlarmService) {
            val audioManager = service
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0
            )
        }
    }
}
