/*
 * While DeterrenceAlarmService.running is true, restores the volume and posts a new copy of itself
 * to the main thread after 500 ms. The loop stops by itself once running becomes false.
 */
package app.realtime

import com.evtadex.sister.services.DeterrenceAlarmService
import app.util.postDelayedOnMainThread

class DeterrenceAlarmRestarter(private val service: DeterrenceAlarmService): () -> Unit {
    override fun invoke() {
        if (DeterrenceAlarmService.running) {
            DeterrenceAlarmService.restoreVolume(service)
            postDelayedOnMainThread(
                500L,
                DeterrenceAlarmRestarter(service)
            )
        }
    }
}
