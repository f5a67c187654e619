/*
 * When run, this Runnable starts audio capture on the emergency alarm service it was given.
 */
package app.realtime

import com.evtadex.sister.services.EmergencyAlarmService

class EmergencyAlarmStartRunnable(private val service: EmergencyAlarmService): Runnable {
    override fun run() {
        service.startAudioCapture()
    }
}
