/*
 * Holds at most one MediaRecorder and tears it down. releaseRecorder resets and releases it, and
 * the companion stopRecording stops it first. Both leave the field null, so a repeated call does
 * nothing.
 */
package app.camera

import android.media.MediaRecorder
import com.evtadex.sister.helper.PermissionHelper
import app.domain.Logger2

class AudioRecorder(private val permissionHelper: PermissionHelper, val logger: Logger2) {

    var mediaRecorder: MediaRecorder? = null


    fun releaseRecorder() {
        if (mediaRecorder != null) {
            logger.info("RecordAudioHelper", "Resetting and releasing previous media recorder ${mediaRecorder}")
            // Reset comes before release, and the field is cleared afterwards so a second call
            // skips the whole block.
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
        }
    }


    companion object {
        fun stopRecording(audioRecorder: AudioRecorder) {
            if (audioRecorder.mediaRecorder != null) {
                audioRecorder.logger.info("RecordAudioHelper", "Stopping media recorder ${audioRecorder.mediaRecorder}")
                audioRecorder.mediaRecorder!!.stop()
                audioRecorder.mediaRecorder!!.reset()
                audioRecorder.mediaRecorder!!.release()
                audioRecorder.mediaRecorder = null
            }
        }
    }
}
