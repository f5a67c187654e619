/*
 * When run, this Runnable starts picture capture on the emergency alarm service it was given.
 */
package app.realtime

import com.evtadex.sister.services.EmergencyAlarmService

class EmergencyAlarmDisposeRunnable(private val service: EmergencyAlarmService): Runnable{
    override fun run() {
        service.startPictureCapture()
    }
}
