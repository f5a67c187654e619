/*
 * Restores the volume, then builds a SoundPool on the music stream and starts loading the
 * deterrence sound. Playback starts only when loading finishes, through SoundPoolLoadListener. The
 * pool is stored so DeterrenceSoundReleaser can free it later.
 */
package app.realtime

import android.media.AudioManager
import android.media.SoundPool
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.services.DeterrenceAlarmService

class DeterrenceSoundLoader(private val service: DeterrenceAlarmService): () -> Unit {
    override fun invoke() {
        DeterrenceAlarmService.restoreVolume(service)
        // maxStreams is 1, so this pool plays only one sound at a time.
        val sp = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        sp.setOnLoadCompleteListener(SoundPoolLoadListener)
        // savedVolume holds the ID returned by load().
        DeterrenceAlarmService.savedVolume = sp.load(SisterApplication.instance, R.raw.deterrence_alarm, 0)
        DeterrenceAlarmService.soundPool = sp
    }
}
