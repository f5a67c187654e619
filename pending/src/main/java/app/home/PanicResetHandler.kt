/*
 * Handles a Boolean result, and does nothing when it is false. When it is true, it sends a
 * panic-button reset event stamped with the current time through the owner's tracker, then runs
 * the sharing use case.
 */
package app.home

import com.evtadex.domain.PanicButtonServiceResetNotificationEvent
import app.usecase.PanicServiceProbe

class PanicResetHandler(val owner: HomePresenter) : (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        if (it) {
            owner.tracker.send(PanicButtonServiceResetNotificationEvent::class.java.simpleName,
                PanicButtonServiceResetNotificationEvent(System.currentTimeMillis())
            )
            // The use case gets a PanicServiceProbe built with false and a
            // HomeAccessibilityHandler as its callback.
            owner.sharingUseCase.execute(
                HomeAccessibilityHandler(this),
                PanicServiceProbe(owner.sharingUseCase, false)
            )
        }
    }
}
