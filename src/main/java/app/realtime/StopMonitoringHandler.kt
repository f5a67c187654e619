/*
 * On a stop-monitoring event, logs a debug line and stops the deterrence alarm on the given
 * service. The event's fields are not read.
 */
package app.realtime

import com.evtadex.domain.DidStopMonitoringEvent
import com.evtadex.sister.services.DeterrenceAlarmService

class StopMonitoringHandler(private val service: DeterrenceAlarmService): (DidStopMonitoringEvent) -> Unit {
    override fun invoke(event: DidStopMonitoringEvent) {
        service.logger.debug("DeterrenceAlarmService", "Received stop monitoring event")
        service.stopAlarm()
    }
}
