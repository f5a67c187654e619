package app.home

import com.evtadex.sister.UnlockFloatingBarEclipseAnimation

class ShowEclipseAnimationAction(private val host: DelayedPostAction) : () -> Unit {
    override fun invoke() {
        host.task.host.tracker
                .send(UnlockFloatingBarEclipseAnimation::class.java.simpleName, UnlockFloatingBarEclipseAnimation())
        // After tracking, this action posts a CancelAction for itself onto the lifecycle queue.
        host.task.host.lifecycleQueue.post(CancelAction(this))
    }
}
