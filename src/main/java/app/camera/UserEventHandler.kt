/*
 * Handles one user notification from the events hub. It logs the notification, maps it to a store
 * event or a side effect, and then records its timestamp as the hub's listeningSince. Monitoring
 * added, removed, stopped, alert started, alert finished and alert cancellation notifications
 * become typed events sent to userStore, each keyed by the event class's simple name. A referral
 * sends ReferralPointsChanged and posts a pluralized points message through settings. Unknown,
 * reminder and warning notifications are only logged, and an alert-created notification starts the
 * emergency alarm.
 */
package app.camera

import app.model2.UserNotificationAlert
import app.model2.UserNotificationAlertCancellation
import app.model2.UserNotificationAlertFinished
import app.model2.UserNotificationAlertStarted
import app.model2.UserNotificationAlertWarning
import app.model2.UserNotificationMonitoringAdded
import app.model2.UserNotificationMonitoringAlertCreated
import app.model2.UserNotificationMonitoringAlertReminder
import app.model2.UserNotificationMonitoringRemoved
import app.model2.UserNotificationMonitoringStopped
import app.model2.UserNotificationUnknown
import app.model2.UserReferred
import app.image.bitmap.ResourceHelper
import com.evtadex.domain.UserMonitoringAddedEvent
import com.evtadex.domain.UserMonitoringAlertFinishedEvent
import com.evtadex.domain.UserMonitoringAlertStartedEvent
import com.evtadex.domain.UserMonitoringRemovedEvent
import com.evtadex.domain.UserMonitoringStoppedEvent
import com.evtadex.sister.MonitoringCancelledExternally
import com.evtadex.sister.R
import com.evtadex.sister.ReferralPointsChanged
import com.evtadex.sister.services.EmergencyAlarmService
import app.domain.Logger2
import app.extensions.updateWithDefault
import app.model2.GenericError

class UserEventHandler(val outer: FirebaseUserEventsHub) : (UserNotificationAlert) -> Unit {
    override operator fun invoke(firebaseNotification: UserNotificationAlert) {
        outer.tracker.debug("UserFirebaseEventsHubImpl", "Processing $firebaseNotification")
        // For an added notification with a null monitoringToken, the !! throws before
        // listeningSince is updated.
        when (firebaseNotification) {
            is UserNotificationMonitoringAdded -> outer.userStore.send(UserMonitoringAddedEvent::class.java.simpleName,
                UserMonitoringAddedEvent(firebaseNotification.monitoringToken!!.value))
            is UserNotificationMonitoringRemoved -> outer.userStore.send(UserMonitoringRemovedEvent::class.java.simpleName,
                UserMonitoringRemovedEvent(firebaseNotification.monitoringToken))
            is UserNotificationMonitoringStopped -> outer.userStore.send(UserMonitoringStoppedEvent::class.java.simpleName,
                UserMonitoringStoppedEvent(firebaseNotification.monitoringToken))
            is UserNotificationAlertStarted -> outer.userStore.send(UserMonitoringAlertStartedEvent::class.java.simpleName,
                UserMonitoringAlertStartedEvent(firebaseNotification.monitoringToken))
            is UserNotificationAlertFinished -> outer.userStore.send(UserMonitoringAlertFinishedEvent::class.java.simpleName,
                UserMonitoringAlertFinishedEvent(firebaseNotification.monitoringToken))
            is UserReferred -> {
                // ReferralPointsChanged carries no data, so receivers only learn that the points
                // changed.
                outer.userStore.send(ReferralPointsChanged::class.java.simpleName,
                    ReferralPointsChanged())
                // points appears twice: first as the quantity that picks the plural form, then as
                // a format argument after userName. For example, a value of 1 selects the singular
                // form.
                val message = ResourceHelper.getQuantityString2(R.plurals.redeem_points_inapp_format,
                    firebaseNotification.points,
                    firebaseNotification.userName,
                    firebaseNotification.points)
                // The message is posted as a GenericError through the settings stream's default
                // update.
                outer.settings.updateWithDefault(GenericError(message = message))
            }
            is UserNotificationUnknown -> outer.tracker.warn(Logger2.LogLevel.Firebase,
                "Unknown notification $firebaseNotification",
                "UserFirebaseEventsHubImpl")
            is UserNotificationMonitoringAlertReminder,
            is UserNotificationAlertWarning -> outer.tracker.warn(Logger2.LogLevel.Firebase,
                "Missing implementation $firebaseNotification",
                "UserFirebaseEventsHubImpl")
            is UserNotificationMonitoringAlertCreated -> {
                outer.tracker.info("UserFirebaseEventsHubImpl", "Monitoring alert created?")
                // Only logs and starts the alarm; nothing is sent to userStore for this case.
                EmergencyAlarmService.startAlarm()
            }
            is UserNotificationAlertCancellation -> outer.userStore.send(MonitoringCancelledExternally::class.java.simpleName,
                MonitoringCancelledExternally(firebaseNotification.monitoringToken))
        }
        // This runs after every branch, so even unknown or unimplemented notifications advance
        // listeningSince.
        outer.listeningSince = firebaseNotification.timestamp
    }
}
