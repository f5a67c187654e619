/*
 * Sends an UnlockFloatingBarEclipseAnimation event through the owning presenter's tracker, then
 * queues a CancelAction for itself on that presenter's lifecycle queue.
 */
package app.home

import com.evtadex.sister.UnlockFloatingBarEclipseAnimation

class ShowEclipseAnimationAction(val host: DelayedPostAction) : () -> Unit {
    override fun invoke() {
        host.task.owner.tracker
                .send(UnlockFloatingBarEclipseAnimation::class.java.simpleName, UnlockFloatingBarEclipseAnimation())
        host.task.owner.lifecycleQueue.queueTask(CancelAction(this))
    }
}
