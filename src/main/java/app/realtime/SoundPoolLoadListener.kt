package app.realtime

import android.media.SoundPool

/**
 * As soon as a sample finishes loading, plays it at full volume on both sides. A loop value of -1
 * repeats it until it is stopped.
 */
object SoundPoolLoadListener: SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(sp: SoundPool, sampleId: Int, status: Int) {
        sp.play(sampleId, 1f, 1f, 1, -1, 1f)
    }
}
