/*
 * Cancels the owner's view, then posts a delayed RetryAction for itself to the main thread.
 */
package app.home

import app.util.postDelayedOnMainThread

class RecordingStopAction(val owner: EclipseAnimationCloseAction)
    : Function0<Unit> {
    override fun invoke() {
        owner.owner.view?.onCancel()
        postDelayedOnMainThread(249, RetryAction(this))
    }
}
