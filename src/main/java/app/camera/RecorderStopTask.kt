/*
 * Stops and releases the given recorder, then passes the file to onSuccess. An exception from
 * either step is logged and handed to onError.
 */
package app.camera

import app.domain.Logger2
import java.io.File

class RecorderStopTask(private val recorder: AudioRecorder,
                       private val onSuccess:(File) -> Unit,
                       private val file: File,
                       private val onError: (Exception) -> Unit) : Runnable {

    override fun run() {
        try {
            AudioRecorder.stopRecording(recorder)
            onSuccess(file)
        } catch (ex: Exception) {
            recorder.logger.log(Logger2.LogLevel.ERROR, "Error stopping or reading audio", ex, "RecordAudioHelper")
            onError(ex)
        }
    }
}
