/*
 * Queues the toast's removal on its consumer's active queue when run, instead of removing it
 * directly.
 */
package app.ui.components

import com.evtadex.sister.component.InAppNotificationConsumer

class InAppHideRunnable(private val parent: InAppNotificationConsumer.ToastRevealTask.ToastShowDelayAction) : Runnable {

    override fun run() {
        parent.task.consumer.activeQueue.queueTask { parent.task.consumer.removeToast(parent.task.toast) }
    }
}
