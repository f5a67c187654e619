/*
 * Callback for an attempt to create a server alarm. On true it logs the event and starts the
 * emergency alarm service; on false it does nothing.
 */
package app.realtime

import com.evtadex.sister.services.DeterrenceAlarmService
import com.evtadex.sister.services.EmergencyAlarmService

internal class DeterrenceServerAlarmHandler(private val service: DeterrenceAlarmService): (Boolean) -> Unit {
    override fun invoke(p: Boolean) {
        // A false result is dropped with no log and no retry.
        if(p) {
            service.logger.info(
                "DeterrenceAlarmService",
                "didCreateServerAlarm"
            )
            // Server alarm created, start the emergency alarm service
            EmergencyAlarmService.startService()
        }
    }
}
