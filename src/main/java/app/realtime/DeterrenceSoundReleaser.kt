/*
 * Pauses and releases the stored SoundPool. The field is cleared first, so a second call finds
 * null and does nothing.
 */
package app.realtime

import com.evtadex.sister.services.DeterrenceAlarmService

object DeterrenceSoundReleaser : () -> Unit {
    override fun invoke() {
        val sp = DeterrenceAlarmService.soundPool
        if (sp != null) {
            DeterrenceAlarmService.soundPool = null
            sp.autoPause()
            sp.release()
        }
    }
}
