package app.home

import app.util.postDelayedOnMainThread

class DelayedPostAction(val task: EclipseAnimationCloseAction, val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Posts after 249 ms on the main thread, handing itself to the action.
        postDelayedOnMainThread(249L, ShowEclipseAnimationAction(this))
    }
}
