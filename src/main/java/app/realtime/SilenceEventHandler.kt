/*
 * When the deterrence alarm is silenced, logs a debug line and stops the alarm on the given
 * service. The event's fields are not read.
 */
package app.realtime

import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.sister.services.DeterrenceAlarmService

class SilenceEventHandler(private val service: DeterrenceAlarmService): (DidSilenceDeterrenceAlarmEvent) -> Unit {
    override fun invoke(event: DidSilenceDeterrenceAlarmEvent) {
        service.logger.debug("DeterrenceAlarmService", "Received stop deterrence event")
        service.stopAlarm()
    }
}
