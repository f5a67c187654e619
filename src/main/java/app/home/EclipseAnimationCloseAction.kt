/*
 * Posts a StartFloatingBarEclipseAnimation event, built with 250, through the owner's tracker.
 * When post returns true, the RecordingStopAction runs at once. Otherwise the action logs an error
 * and defers the stop to the main thread, wrapped in a DelayedPostAction.
 */
package app.home

import app.domain.Logger2
import app.util.postOnMainThread
import com.evtadex.sister.StartFloatingBarEclipseAnimation

class EclipseAnimationCloseAction(val owner: HomePresenter): () -> Unit {

    override fun invoke() {
        val closeAction = RecordingStopAction(this)
        if (owner.tracker.post(StartFloatingBarEclipseAnimation::class.java.simpleName,
                StartFloatingBarEclipseAnimation(250), true)) {
            closeAction()
        } else {
            owner.logger.error(Logger2.LogLevel.ECLIPSE_LISTENER_MISSING, "No listener for closing eclipse animation!", "HomePresenter")
            postOnMainThread(DelayedPostAction(this, closeAction))
        }
    }
}
