package com.evtadex.sister.services.realtime

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import app.notification.NotificationDefaults
import app.image.bitmap.ResourceHelper
import app.container.DependencyContainer
import app.realtime.tracking.LocationModule
import app.realtime.tracking.RealtimePublishHandler
import app.model2.Monitoring
import app.model2.MonitoringToken
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.LoadDashboardUseCase
import app.usecase.PublishRealtimeInfoUseCase
import app.api.StorageApi
import app.domain.Logger2
import e.a.c.util.Placeholder

class WakeUpService : Service() {

    private val serviceRegistry: LocationModule = DependencyContainer.instance.locationHelper
    private val monitoringRepository: LoadDashboardUseCase = DependencyContainer.instance.loadDashboardUseCase
    private val locationTracker: PublishRealtimeInfoUseCase = DependencyContainer.instance.publishRealtimeInfoUseCase
    private val preferences: StorageApi = DependencyContainer.instance.storageApi
    val logger: Logger2 = DependencyContainer.instance.logger

    /**
     * Re-posts itself every DELAY while shouldContinue() holds, so the service stops within about
     * 5 s after the work window ends. Each pass creates a Handler on the current thread's looper.
     */
    private val continueCheck: Runnable = Runnable {
        if (shouldContinue()) {
            logger.debug(TAG, NEED_CONTINUE_TAG)
            Handler().postDelayed(continueCheck, DELAY)
        } else {
            logger.debug(TAG, STOP_SERVICE_TAG)
            stopSelf()
        }
    }

    /**
     * Uses wall-clock time against the stored start time. Example: started at T, a check at
     * T+35000 continues (35000 < 40000) and a check at T+40000 stops. Changing the system clock
     * shifts the window.
     */
    fun shouldContinue(): Boolean {
        logger.debug(TAG, CHECK_CONTINUE_TAG)
        return System.currentTimeMillis() - preferences.lastWakeup < DELAY_SERVICE_WORK
    }

    // Latest known monitoring; the holder also serves as the lock guarding it.
    class MonitoringHolder : Placeholder() {
        var monitoringState: Monitoring? = null
    }

    private val monitoringHolder = MonitoringHolder()

    companion object {
        private const val ONGOING_NOTIFICATION_ID = 2
        private const val TAG = "WakeUpService"
        private const val DEFAULT_STATE = 0
        private const val NEED_CONTINUE_TAG = "Check if need continue method"
        private const val STOP_SERVICE_TAG = "Stopping WakeUp Service"
        private const val CHECK_CONTINUE_TAG = "Checking if continue"
        // Interval between continue checks, in milliseconds.
        private const val DELAY: Long = 5000
        // Total time the service keeps working, in milliseconds, counted from
        // preferences.lastWakeup.
        private const val DELAY_SERVICE_WORK: Long = 40000
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        logger.debug(TAG, "onCreate")
        val builder =
            NotificationCompat.Builder(
                applicationContext,
                "notification_channel_sharing_location_silent_3"
            )
                .setSmallIcon(R.drawable.ic_notification_push)
                .setOngoing(true)
                .setAutoCancel(false)
                .setTicker(
                    ResourceHelper.getString2(
                        R.string.notification_location_ticket_name
                    )
                )
                .setDefaults(DEFAULT_STATE)
                .setSound(
                    Uri.parse(
                        "android.resource://" + applicationContext.packageName + "/" + R.raw.silence
                    )
                )
                .setOnlyAlertOnce(true)
                .setVibrate(NotificationDefaults.vibrationPattern)
        with(builder) {
            setContentTitle(ResourceHelper.getString2(R.string.notification_channel_location_title))
            setContentText(ResourceHelper.getString2(R.string.notification_channel_location_description))
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentIntent(
                PendingIntent.getActivity(
                    this@WakeUpService.applicationContext,
                    DEFAULT_STATE,
                    Intent(this@WakeUpService, SisterActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        // The service enters the foreground before location work starts, so the ongoing
        // notification is up while updates run.
        startForeground(
            ONGOING_NOTIFICATION_ID,
            builder.build()
        )

        // Paired with setRealtimeEnabled(false) in onDestroy.
        locationTracker.setRealtimeEnabled(true)
        // Updates arriving before the monitoring has loaded are dropped, because monitoringState
        // is still null. Reads and writes of monitoringState happen only under the holder's lock.
        serviceRegistry.subscribe(LocationModule.LocationSource.SERVICE) { location ->
            synchronized(monitoringHolder) {
                monitoringHolder.monitoringState?.let {
                    locationTracker.requestLocation(
                        MonitoringToken(it.token),
                        location,
                        RealtimePublishHandler(this, location)
                    )
                }
            }
        }
        serviceRegistry.startUpdates()

        monitoringRepository.loadDashboard { event ->
            when (event) {
                is SuccessResult<*> -> {
                    val res = event.value as Monitoring
                    logger.debug(TAG, "Updating monitoring with $res")
                    synchronized(monitoringHolder) {
                        monitoringHolder.monitoringState = res
                    }
                }
                is ErrorResult -> {
                    // On error monitoringState keeps its previous value, so while it is null every
                    // location update is ignored.
                    logger.log(
                        Logger2.LogLevel.ERROR,
                        "Could not get monitoring",
                        event.exception,
                        TAG
                    )
                }
            }
        }
        logger.debug(TAG, NEED_CONTINUE_TAG)
        // The first continue check runs DELAY after creation. The window is not checked in
        // onCreate itself.
        Handler().postDelayed(continueCheck, DELAY)
    }

    /**
     * Undoes the subscription and the realtime flag set in onCreate.
     */
    override fun onDestroy() {
        logger.debug(TAG, "onDestroy")
        serviceRegistry.unsubscribe(LocationModule.LocationSource.SERVICE)
        locationTracker.setRealtimeEnabled(false)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.debug(TAG, "onStartCommand")
        // If the system kills the service, it is recreated and onCreate runs again. The start time
        // is not reset, so a restart after the window has ended stops at the first check.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Restart the service shortly after the task is removed while it should still be running
        if (shouldContinue()) {
            val service = Intent(applicationContext, WakeUpService::class.java)
            service.setPackage(packageName)
            val pendingService = PendingIntent.getService(
                applicationContext,
                1,
                service,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Fires 100 ms later on the elapsed clock. ELAPSED_REALTIME does not wake a sleeping
            // device, and FLAG_ONE_SHOT lets the pending intent fire once.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, pendingService)
        }
    }

}
