package app.realtime

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.notification.PermissionLostNotification
import android.media.MediaRecorder
import app.camera.AudioRecorder
import app.camera.RecorderStopTask
import app.result.ErrorResult
import app.usecase.MonitoringUseCase2
import com.evtadex.sister.services.EmergencyAlarmService
import extensions.safeDelete
import java.io.File

/**
 * Records one audio clip of [CLIP_MS] for the running alert and uploads it;
 * [AudioUploadHandler] counts the upload and schedules the next round.
 */
class AudioUploader(
    val service: EmergencyAlarmService,
    private val recorder: AudioRecorder,
    private val useCase: MonitoringUseCase2
) {
    fun record() {
        if (ContextCompat.checkSelfPermission(service, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            PermissionLostNotification(service, PermissionLostNotification.PermissionKind.AUDIO).show()
        val dir = File(service.filesDir, "AudioRecorder").apply { mkdirs() }
        val file = File(dir, "alarm_${System.currentTimeMillis()}.m4a")
        try {
            recorder.releaseRecorder()
            recorder.mediaRecorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
            service.audioStats.taken++
            service.handler.postDelayed(RecorderStopTask(recorder, ::upload, file, ::fail), CLIP_MS)
        } catch (e: Exception) {
            recorder.releaseRecorder()
            file.safeDelete()
            fail(e)
        }
    }

    /** A clip that could not be recorded ends the round like a failed upload. */
    private fun fail(error: Exception) {
        AudioUploadHandler(this).invoke(ErrorResult(error))
    }

    private fun upload(file: File) {
        useCase.execute(AudioUploadHandler(this)) { callback ->
            val result = useCase.monitoringController.uploadAudio(file)
            file.safeDelete()
            callback(result)
        }
    }

    private companion object {
        const val CLIP_MS = 30_000L
    }
}
