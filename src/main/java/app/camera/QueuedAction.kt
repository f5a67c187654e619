/*
 * Runs the action immediately when the queue is resumed; otherwise defers it to the requested slot
 * id, or to the plain queue.
 */
package app.camera

import com.evtadex.sister.helper.LifecycleActiveQueue

class QueuedAction(private val queue: LifecycleActiveQueue, private val action: () -> Unit, private val requestedId: Int?) : () -> Unit {
  override fun invoke() {
    if (queue.resumed) {
      action.invoke()
    } else {
      if (requestedId != null) {
        queue.putSlotTask(requestedId, action)
      } else {
        queue.queueTask(action)
      }
    }
  }
}
