package app.premium

import androidx.lifecycle.MutableLiveData
import app.model2.DeviceIdError
import app.model2.TaggedModel
import com.evtadex.domain.DeviceIdWasDisabledEvent
import com.evtadex.domain.DidRepeatFirebasePermissionErrorsEvent
import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import e.a.c.util.EventBus
import e.a.c.util.Notifier
import e.a.c.util.Placeholder

/**
 * Note: we can receive this event from background threads.
 *
 */
class InAppNotificationManagerImpl(
    val eventHelper: EventBus,
    val tracker: Logger2
) : Notifier {

    /**
     * Observers receive copies of the buffer, never the buffer itself.
     */
    val notificationsLiveData = MutableLiveData<List<TaggedModel>>()

    /**
     * Every read and write of mNotifications happens while synchronized on the notificationBuffer
     * instance.
     */
    class NotificationBuffer(var mNotifications: ArrayList<TaggedModel> = ArrayList()) : Placeholder()

    val notificationBuffer = NotificationBuffer()

    /**
     * Reports the message and broadcasts DeviceIdWasDisabledEvent with it. It then replaces all
     * notifications with a single DeviceIdError.
     */
    override fun onDeviceDisabled(logMessage: String) {
        tracker.report("InAppNotificationManagerImpl", logMessage)
        eventHelper.send(DeviceIdWasDisabledEvent::class.java.simpleName,
            DeviceIdWasDisabledEvent(logMessage)
        )
        show(DeviceIdError(), Notifier.InsertionKind.RemovesAny)
    }

    /**
     * Same sequence as onDeviceDisabled, but broadcasts DidRepeatFirebasePermissionErrorsEvent. The user
     * still sees DeviceIdError.
     */
    override fun onRepeatedFirebasePermissionErrors() {
        tracker.report("InAppNotificationManagerImpl", "Generating event of firebase failure")
        eventHelper.send(DidRepeatFirebasePermissionErrorsEvent::class.java.simpleName,
            DidRepeatFirebasePermissionErrorsEvent()
        )
        show(DeviceIdError(), Notifier.InsertionKind.RemovesAny)
    }

    override fun show(notification: TaggedModel, insertionKind: Notifier.InsertionKind) {
        // Removal, append, copy and publishing all happen under the lock, so snapshots are
        // published in the order they were taken.
        synchronized(notificationBuffer) {
            when(insertionKind) {
                Notifier.InsertionKind.RemovesNone -> {

                }
                Notifier.InsertionKind.RemovesSameKind -> {
                    //Note: we need to loop backwards in order to be able to remove elements on the
                    //fly
                    for(i in notificationBuffer.mNotifications.size-1 downTo 0) {
                        if (notificationBuffer.mNotifications[i].tag == notification.tag) {
                            notificationBuffer.mNotifications.removeAt(i)
                        }
                    }
                }
                Notifier.InsertionKind.RemovesAny -> {
                    notificationBuffer.mNotifications.clear()
                }
            }
            // The new notification is always appended last, after any removal.
            notificationBuffer.mNotifications.add(notification)
            publishNotifications(ArrayList(notificationBuffer.mNotifications))
        }
    }

    fun publishNotifications(notificationsSnapshot: List<TaggedModel>) {
        FirebaseTrackerImpl.getTracker().log("InAppNotificationManagerImpl", "Remaining in app notifications " + notificationsSnapshot.size)
        // postValue is used from every thread, so the most recently posted snapshot is the one
        // delivered last.
        notificationsLiveData.postValue(notificationsSnapshot)
    }

    /**
     * Clears the buffer without publishing.
     */
    override fun dismiss() {
        synchronized(notificationBuffer) {
            notificationBuffer.mNotifications.clear()
        }
    }
}
