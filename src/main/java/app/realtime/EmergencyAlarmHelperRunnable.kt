/*
 * When run, this Runnable starts the emergency alarm service's watchdog check for the service
 * instance it holds.
 */
package app.realtime

import com.evtadex.sister.services.EmergencyAlarmService

class EmergencyAlarmHelperRunnable(private val service: EmergencyAlarmService): Runnable {
    override fun run() {
        EmergencyAlarmService.runWatchdogCheck(
            service
        )
    }
}
