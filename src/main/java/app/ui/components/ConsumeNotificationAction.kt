/*
 * Moves one tagged notification out of the shared buffer and into the in-app toast, but only while
 * the toast panel is empty. The state is set to slide-in before the buffer is touched. If the
 * notification is no longer in the buffer, the state is reset to an empty panel and nothing is
 * shown.
 */
package app.ui.components

import app.domain.Logger2
import app.model2.TaggedModel
import com.evtadex.sister.component.InAppNotificationConsumer

class ConsumeNotificationAction(val inAppNotificationConsumer: InAppNotificationConsumer, val taggedNotification: TaggedModel):() -> Unit {

  override fun invoke() {
    if(inAppNotificationConsumer.toastState is EmptyPanel) {
      val nextState = SlideInDataState(taggedNotification)
      inAppNotificationConsumer.toastState = nextState
      val repository = inAppNotificationConsumer.inAppRepository
      val pending = repository.notificationBuffer
      // Removal and the copy of what remains both happen under the buffer's lock. The list is then
      // published from that snapshot, outside the lock.
      val remaining = synchronized(pending) {
        if (pending.mNotifications.remove(taggedNotification)) ArrayList(pending.mNotifications) else null
      }
      val consumed = if (remaining != null) {
        repository.publishNotifications(remaining)
        true
      } else {
        false
      }
      if(consumed) {
        inAppNotificationConsumer.showToast(nextState, false)
      } else {
        inAppNotificationConsumer.logger.log(Logger2.LogLevel.D, "Could not consume ${inAppNotificationConsumer.debugTag} $taggedNotification", "InAppNotificationConsumer")
        // Without this reset, the slide-in state set above would stay and block every later
        // consume attempt.
        inAppNotificationConsumer.toastState = EmptyPanel()
      }
    } else {
      inAppNotificationConsumer.logger.log(Logger2.LogLevel.D, "Attempt to consume $taggedNotification in state ${inAppNotificationConsumer.toastState}", "InAppNotificationConsumer")
    }
  }
}
