/*
 * Handles replies to the panic service ping for ServiceWatchUseCase. A reply stores its pingCount
 * in retryCount, wakes the waiting probe and unsubscribes the use case.
 */
package app.usecase

import com.evtadex.domain.PanicButtonServicePingEvent
import shared.text.LogMessageBuilder

class PanicPongHandler internal constructor(private val owner: ServiceWatchUseCase) :
    Function1<PanicButtonServicePingEvent, Unit> {

    operator override fun invoke(event: PanicButtonServicePingEvent) {
        // Only events with isActive false count as replies; the ping itself is sent with isActive
        // true.
        if (!event.isActive) {
            owner.tracker.info("IsTimeToShowAccessibilityDialogUseCase", LogMessageBuilder.startMessage("Received panic service pong with randomValue ").append(event.pingCount).toString())
            owner.retryCount = event.pingCount
            if (owner.semaphore != null) {
                owner.semaphore!!.release()
            }
            owner.eventHelper!!.unregister(owner)
        }
    }
}
