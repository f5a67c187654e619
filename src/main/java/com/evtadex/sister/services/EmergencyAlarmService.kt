package com.evtadex.sister.services

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.notification.PermissionLostNotification
import app.camera.AudioRecorder
import app.camera.CameraHelper
import app.container.DependencyContainer
import app.domain.Logger2
import app.image.bitmap.ResourceHelper
import app.model2.Monitoring
import app.model2.MonitoringToken
import app.realtime.AudioUploader
import app.realtime.CapturedFilesCleaner
import app.realtime.EmergencyAlarmDisposeRunnable
import app.realtime.EmergencyAlarmHelperRunnable
import app.realtime.EmergencyAlarmStartRunnable
import app.realtime.MonitoringCheckHandler
import app.realtime.PictureUploader
import app.realtime.RealtimeConfig
import app.realtime.RealtimeInfoPublishHandler
import app.result.Result
import app.result.SuccessResult
import app.usecase.MonitoringUseCase2
import com.evtadex.domain.EmergencyAlarmChangedEvent
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.SisterApplication

/**
 * Runs while an SOS alert is on. Each round takes a front and a rear picture and a 30 s audio clip
 * and uploads them, then checks the alert on the server: the service stops itself once the server
 * has no alert any more, otherwise it publishes the location and starts the next round.
 */
class EmergencyAlarmService : Service() {

    /** How many captures a kind took and how many reached the server. */
    class CaptureStats {
        var taken = 0
        var uploads = 0
        override fun toString() = "$taken/$uploads"
    }

    val logger: Logger2 = DependencyContainer.scheduler
    val cameraStats = CaptureStats()
    val audioStats = CaptureStats()
    val handler = Handler(Looper.getMainLooper())
    private val watchdog = EmergencyAlarmHelperRunnable(this)
    private val dashboard = DependencyContainer.createLoadDashboardUseCase()
    private val realtimeInfo = DependencyContainer.publishRealtimeInfoUseCase
    private val uploads = MonitoringUseCase2(DependencyContainer.monitoringController, DependencyContainer.userRepository).apply {
        onResponse(DependencyContainer.mainThread)
        onRequest(DependencyContainer.scheduler)
    }
    private val recorder = AudioRecorder(DependencyContainer.createPermissionHelper(), logger)
    private val pictureUploader = PictureUploader(this, CameraHelper(SisterApplication.instance, logger), uploads)
    private val audioUploader = AudioUploader(this, recorder, uploads)

    /** A rejected upload makes the next round start sooner. */
    private var retrySoon = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        logger.info(TAG, "onCreate")
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_push)
            .setOngoing(true)
            .setContentTitle(ResourceHelper.getString2(R.string.notification_channel_location_title))
            .setContentText(ResourceHelper.getString2(R.string.notification_channel_location_description))
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 0, SisterActivity.createIntent(this),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
        startForeground(NOTIFICATION_ID, notification)
        markRunning()
        logger.setEmergencyAlarmServiceRunning(true)
        realtimeInfo.setRealtimeEnabled(true)
        handler.post(EmergencyAlarmDisposeRunnable(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        logger.info(TAG, "onDestroy")
        handler.removeCallbacksAndMessages(null)
        recorder.releaseRecorder()
        realtimeInfo.setRealtimeEnabled(false)
        logger.setEmergencyAlarmServiceStatistics("pictures $cameraStats, audios $audioStats")
        logger.setEmergencyAlarmServiceRunning(false)
        DependencyContainer.mainThread.runInBackground(CapturedFilesCleaner)
        super.onDestroy()
    }

    /** Front and rear pictures, then the audio clip. */
    fun startPictureCapture() {
        if (RealtimeConfig.running) pictureUploader.capture { handler.post(EmergencyAlarmStartRunnable(this)) }
    }

    fun startAudioCapture() {
        if (RealtimeConfig.running) audioUploader.record()
    }

    companion object {
        private const val TAG = "EmergencyAlarmService"
        private const val CHANNEL_ID = "notification_channel_sharing_location_silent_3"
        private const val NOTIFICATION_ID = 3
        private const val ROUND_DELAY_MS = 30_000L
        private const val RETRY_DELAY_MS = 5_000L

        /** Starts the service (once) and tells the bus that the alarm runs. */
        fun start() {
            val context = SisterApplication.instance
            ContextCompat.startForegroundService(context, Intent(context, EmergencyAlarmService::class.java))
            markRunning()
        }

        private fun markRunning() {
            if (!RealtimeConfig.running) {
                RealtimeConfig.startedAt = System.currentTimeMillis()
                RealtimeConfig.running = true
                RealtimeConfig.eventBus.send(EmergencyAlarmChangedEvent::class.java.simpleName, EmergencyAlarmChangedEvent(true))
            }
        }

        fun startService() = start()

        fun startAlarm() = start()

        /** Stops the service; the bus hears of it if the alarm was running. */
        fun stop() {
            val context = SisterApplication.instance
            context.stopService(Intent(context, EmergencyAlarmService::class.java))
            if (RealtimeConfig.running) {
                RealtimeConfig.running = false
                RealtimeConfig.eventBus.send(EmergencyAlarmChangedEvent::class.java.simpleName, EmergencyAlarmChangedEvent(false))
            }
        }

        fun close() = stop()

        fun requestStop() = stop()

        fun retryUploadValidation(service: EmergencyAlarmService) {
            service.logger.info(TAG, "Upload rejected, next round sooner")
            service.retrySoon = true
        }

        /** Queues the server check that ends a round. */
        fun scheduleStopCheck(service: EmergencyAlarmService) {
            val delay = if (service.retrySoon) RETRY_DELAY_MS else ROUND_DELAY_MS
            service.retrySoon = false
            service.handler.removeCallbacks(service.watchdog)
            service.handler.postDelayed(service.watchdog, delay)
        }

        /** Checks the alert on the server; while it is on, publishes the location and starts the next round. */
        fun runWatchdogCheck(service: EmergencyAlarmService) {
            service.logger.setEmergencyAlarmServiceStatistics("pictures ${service.cameraStats}, audios ${service.audioStats}")
            service.dashboard.loadDashboard { result: Result<Monitoring> ->
                MonitoringCheckHandler(service).invoke(result)
                if (RealtimeConfig.running && result is SuccessResult && (result.value as Monitoring?)?.isAlert == true) {
                    if (ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        PermissionLostNotification(service, PermissionLostNotification.PermissionKind.LOCATION).show()
                    service.realtimeInfo.requestLocation(MonitoringToken(result.value.token), null, RealtimeInfoPublishHandler)
                    service.handler.post(EmergencyAlarmDisposeRunnable(service))
                }
            }
        }
    }
}
