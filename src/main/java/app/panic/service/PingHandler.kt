/*
 * Answers an active ping by sending a new inactive ping on the service's event bus, with the count
 * increased by one and keyed by the event's simple class name. Inactive pings are only logged, so
 * a reply never triggers another reply.
 */
package app.panic.service

import com.evtadex.domain.PanicButtonServicePingEvent
import com.evtadex.sister.panicbutton.PanicButtonService

class PingHandler(private val service: PanicButtonService) {
    fun onPing(event: PanicButtonServicePingEvent) {
        service.logger.debug("PanicService", "Processing $event")
        if (event.isActive) {
            service.eventBus.send(
                PanicButtonServicePingEvent::class.java.simpleName,
                PanicButtonServicePingEvent(false, event.pingCount + 1))
        }
    }
}
