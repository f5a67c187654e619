/*
 * Turns incoming push messages into in-app events, side effects and system notifications. Each
 * message goes through two steps in order. handleDataMessage posts an in-app message through
 * actionDispatcher, but only while the app is resumed. buildAction then runs type-specific side
 * effects, such as refreshes, event-bus posts and starting the alarm service, and returns the
 * notification to show. Every collaborator comes from DependencyContainer when the service is
 * created. onNewToken registers a refreshed token only for a logged-in user.
 */
package com.evtadex.sister.services.realtime

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.camera.ForegroundTracker
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import app.extensions.checkInstance
import app.extensions.errorDescription
import app.extensions.getToken
import app.extensions.optStringOrNull
import app.extensions.updateWithDefault
import app.model2.AlertMessage
import app.model2.GenericError
import app.model2.SubscriptionExpired
import app.notification.BaseNotification
import app.notification.FixedIdNotification
import app.notification.SubscriptionExpiredNotification
import app.notification.TimedNotification
import app.notification.TokenFallbackNotification
import app.notification.TokenNotification
import app.realtime.RealtimeConfig
import app.realtime.tracking.PushStateHandler
import app.realtime.tracking.TokenRefreshHandler
import app.usecase.SaveLastSyncTimeUseCase
import app.usecase.SetUserLambda
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evtadex.domain.EmergencyAlarmChangedEvent
import com.evtadex.domain.UserMonitoringStoppedEvent
import com.evtadex.sister.HomeAlertStarted
import com.evtadex.sister.HomeSubscriptionExpired
import com.evtadex.sister.MonitoringCancelledExternally
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.services.EmergencyAlarmService
import org.json.JSONObject

class PushService : FirebaseMessagingService() {


    val analytics = DependencyContainer.instance.analytics()

    val logger = DependencyContainer.instance.logger()

    val settingsStore = DependencyContainer.instance.settings()

    val mainThreadRunner = DependencyContainer.instance.mainThreadRunner()

    val tokenRegistrar = DependencyContainer.instance.tokenRegistrar().also { checkInstance(it) }

    val reminderScheduler = DependencyContainer.instance.reminderScheduler()

    val premiumChecker = DependencyContainer.instance.getPlaceComponent()

    val monitoringSync = DependencyContainer.instance.getChannelComponent()

    val subscriptionSync = DependencyContainer.instance.getHeatMapComponent()

    val eventBus = DependencyContainer.instance.eventBus()

    val actionDispatcher = DependencyContainer.instance.getDataComponent()

    /**
     * Messages that carry a "custom" key are ignored entirely. The in-app step runs before
     * buildAction, so both see the same data.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logger.debug("PushService", "Received remote message: " + remoteMessage.data)
        if (remoteMessage.data["custom"] == null) {
            var action: BaseNotification? = null
            try {
                handleDataMessage(remoteMessage)
                action = buildAction(remoteMessage)
            } catch (e: Exception) {
                val errorMsg = "Error parsing extra action: " + errorDescription(e)
                logger.logException(Logger2.LogLevel.ERROR, errorMsg, e, "PushService")
                action = createInAppMessage(errorMsg, remoteMessage)
            }
            // buildAction returns null for wakeUp, so nothing is shown for that type.
            if (action != null) {
                logger.debug("PushService", "executing action for $action")
                action.show()
            }
        }
    }

    override fun onNewToken(token: String) {
        logger.debug("PushService", "onNewToken $token")
        // The token is not stored or retried when the user is logged out, so it is only registered
        // if a later refresh arrives while logged in.
        mainThreadRunner.observeCurrent(object : (Boolean) -> Unit {
            override fun invoke(logged: Boolean) {
                if (logged) {
                    // The token is registered only when observeCurrent reports a logged-in user.
                    tokenRegistrar.execute(TokenRefreshHandler(this@PushService), SetUserLambda(tokenRegistrar, token))
                } else {
                    logger.debug("PushService", "Ignoring token refresh, user not logged in")
                }
            }

        })
    }

    // Only dev builds prepend the local message to the pushed one
    fun createInAppMessage(localMessage: String, remoteMessage: RemoteMessage) = if ("pro" == "dev") {
        val ri = HashMap(remoteMessage.data)
        if (ri.containsKey("message")) {
            ri["message"] = localMessage + "\n" + ri["message"] as String
        } else {
            ri["message"] = localMessage
        }
        TimedNotification(applicationContext, remoteMessage.sentTime, ri, null)
    } else {
        // Builds the notification straight from the received message, so the locally built error
        // text is not shown on this branch.
        TimedNotification(applicationContext, remoteMessage, null)
    }

    /**
     * An empty string is treated the same as a missing key. Both are logged with the full data and
     * return null, which makes every caller skip its in-app message.
     */
    fun extractMessage(remoteMessage: RemoteMessage): String? {
        var message = remoteMessage.data["message"] as String?
        if (message == null || message == "") {
            message = null
            logger.log(Logger2.LogLevel.ERROR, "Failure extracting message from push " + remoteMessage.data, "PushService")
        }
        return message
    }

    /**
     * A malformed sender JSON is logged and yields null instead of throwing, so a bad avatar never
     * aborts the message it belongs to.
     */
    fun extractAvatarUrl(remoteMessage: RemoteMessage): String? {
        val senderJson = remoteMessage.data["sender"] as String? ?: return null
        return try {
            JSONObject(senderJson).optStringOrNull("avatar")
        } catch (e: Exception) {
            logger.log(Logger2.LogLevel.ERROR, "Error extracting push avatar JSON from '$senderJson'", "PushService")
            null
        }
    }

    /**
     * Installs the ForegroundTracker singleton the first time it is needed. A tracker created here
     * has seen no earlier lifecycle callbacks of activities already open.
     */
    fun handleDataMessage(remoteMessage: RemoteMessage) {
        val application = SisterApplication.getInstance()
        if (ForegroundTracker.instance == null) {
            val tracker = ForegroundTracker()
            ForegroundTracker.instance = tracker
            application.registerActivityLifecycleCallbacks(tracker)
        }
        // Only an explicit resumed == true counts as foreground, so a null tracker is treated as
        // background.
        val inForeground = ForegroundTracker.instance?.resumed == true
        // A missing type becomes "", which falls to the else branch and is reported as unhandled.
        val type = remoteMessage.data["type"] as String? ?: ""
        if (inForeground) {
            when (type) {
                "wakeUp" -> Unit
                "alert:started" -> {
                    // A missing message returns from handleDataMessage only. onMessageReceived
                    // still goes on to buildAction for this push.
                    val message = extractMessage(remoteMessage)?: return
                    val token = getToken(remoteMessage)
                    // Without a token the alert is shown as a plain in-app message built by
                    // dispatchAlertEvent.
                    if (token == null) {
                        logger.report(Logger2.LogLevel.ERROR, "Could not extract token from ${remoteMessage.data}", "PushService")
                        dispatchAlertEvent(remoteMessage)
                    } else {
                        actionDispatcher.updateWithDefault(AlertMessage(token, message, extractAvatarUrl(remoteMessage)))
                    }
                }
                "monitoring:added" -> extractMessage(remoteMessage)?.let {
                    // Unlike dispatchAlertEvent, this passes the token, which may be null.
                    actionDispatcher.updateWithDefault(GenericError(it, extractAvatarUrl(remoteMessage), getToken(remoteMessage)))
                }
                "subscription:expired" -> extractMessage(remoteMessage)?.let {
                    actionDispatcher.updateWithDefault(
                        SubscriptionExpired(it, extractAvatarUrl(remoteMessage))
                    )
                }
                "monitoring:expired",
                "contact:callrequested",
                "alert:cancellation",
                "alert:finished",
                "alert:warning",
                "monitoring:max-free-expired",
                "monitoring:alert-reminder",
                "monitoring:alert-created",
                "monitoring:removed",
                "monitoring:stopped" -> dispatchAlertEvent(remoteMessage)
                else -> logger.report(Logger2.LogLevel.ERROR, "Unhandled '$type'", "PushService")
            }
        } else {
            logger.debug("PushService", "Not creating in app message due to being in background")
        }
    }

    /**
     * Builds the generic in-app message without a token. It does nothing when extractMessage finds
     * no message text.
     */
    fun dispatchAlertEvent(remoteMessage: RemoteMessage) {
        extractMessage(remoteMessage)?.let {
            actionDispatcher.updateWithDefault(GenericError(it, extractAvatarUrl(remoteMessage)))
        }
    }


    /**
     * Returns the notification that onMessageReceived will show, or null. It runs for every
     * message, whether the app is in the foreground or not.
     */
    fun buildAction(remoteMessage: RemoteMessage): BaseNotification? {
        return when (val type = remoteMessage.data["type"] as? String ?: "") {
            "wakeUp" -> {
                logger.debug("PushService", "WakeUp received")
                val currentTime = System.currentTimeMillis()
                // Only a wakeUp sent less than 30000 ms ago triggers the state check. For example,
                // one sent 45 s before arrival is ignored.
                if (currentTime - remoteMessage.sentTime < 30000) {
                    mainThreadRunner.observeCurrent(PushStateHandler(this))
                }
                null
            }
            "monitoring:expired" -> {
                val notificationManager = SisterApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Clears the notification posted under id 4 before the new one is built.
                notificationManager.cancel(4)
                FixedIdNotification(applicationContext, remoteMessage)
            }
            "monitoring:added" -> {
                monitoringSync.refresh()
                TokenFallbackNotification(applicationContext, remoteMessage)
            }
            "subscription:expired" -> {
                logger.debug("PushService", "Requesting premium state check due to push notification")
                premiumChecker.onUpdate()
                // A missing monitoringId is still sent on the event bus, as the literal "MISSING".
                val id = remoteMessage.data.get("monitoringId") ?: "MISSING"
                eventBus.send(HomeSubscriptionExpired::class.java.simpleName, HomeSubscriptionExpired(id))
                subscriptionSync.refresh()
                SubscriptionExpiredNotification(applicationContext, remoteMessage)
            }
            "contact:callrequested" -> {
                TimedNotification(applicationContext, remoteMessage, null)
            }
            "alert:cancellation" -> {
                val remote =  remoteMessage.data

                // This case uses "UNKNOWN" as its fallback id, not "MISSING", so listeners can
                // receive either placeholder depending on the push type.
                val id = remote["monitoringId"] ?: "UNKNOWN"
                eventBus.send(MonitoringCancelledExternally::class.java.simpleName, MonitoringCancelledExternally(id))
                subscriptionSync.refresh()
                logger.info("PushService", "processAlertCancelled from push $remote")
                // Closes the alarm service before the notification is returned, so the
                // cancellation takes effect even if showing the notification fails.
                EmergencyAlarmService.close()
                TimedNotification(applicationContext, remoteMessage, null)
            }
            "user:referred", "alert:finished", "alert:warning" -> {
                TimedNotification(applicationContext, remoteMessage, null)
            }
            "alert:started" -> {
                monitoringSync.refresh()
                eventBus.send(HomeAlertStarted::class.java.simpleName, HomeAlertStarted())
                TokenNotification(applicationContext, remoteMessage)
            }
            "monitoring:max-free-expired" -> {
                val id = remoteMessage.data.get("monitoringId") ?: "MISSING"
                eventBus.send(UserMonitoringStoppedEvent::class.java.simpleName, UserMonitoringStoppedEvent(id))
                subscriptionSync.refresh()
                TimedNotification(applicationContext, remoteMessage, null)
            }
            "monitoring:alert-reminder" -> {
                logger.debug("PushService", "$type with data " + remoteMessage.data)
                // The empty lambda drops the result of saving the sync time, so a failure there
                // goes unnoticed in this class.
                reminderScheduler
                    .execute({}, SaveLastSyncTimeUseCase(reminderScheduler))
                TimedNotification(applicationContext, remoteMessage, 6)
            }
            "monitoring:alert-created" -> {
                logger.info("PushService", "Starting alarm due to push")
                val intent = Intent(SisterApplication.getInstance(), EmergencyAlarmService::class.java)
                // The service is started on every alert-created push, even when RealtimeConfig
                // already reports it as running.
                ContextCompat.startForegroundService(SisterApplication.getInstance(), intent)
                // The flags and the event change only on the first start. A repeated push neither
                // resets startedAt nor resends EmergencyAlarmChangedEvent.
                if (!RealtimeConfig.running) {
                    RealtimeConfig.startedAt = System.currentTimeMillis()
                    RealtimeConfig.running = true
                    RealtimeConfig.eventBus.send(
                        EmergencyAlarmChangedEvent::class.java.simpleName,
                        EmergencyAlarmChangedEvent(true)
                    )
                    FirebaseTrackerImpl.getTracker().info("EmergencyAlarmService", "Service should be running")
                }
                TimedNotification(applicationContext, remoteMessage, null)
            }
            "monitoring:removed", "monitoring:stopped" -> {
                // Both types trigger the same refresh of the monitoring data and show a
                // TimedNotification.
                monitoringSync.refresh()
                TimedNotification(applicationContext, remoteMessage, null)
            }
            else -> {
                // An unknown type is both reported as an error and shown to the user through
                // createInAppMessage.
                val msg = "Unhandled '$type'"
                logger.report(Logger2.LogLevel.ERROR, msg, "PushService")
                createInAppMessage(msg, remoteMessage)
            }
        }
    }


}
