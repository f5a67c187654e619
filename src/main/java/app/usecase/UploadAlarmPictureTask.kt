/*
 * Handles an alarm picture given either as bytes or as a file, with bytes taking precedence. It
 * can save the picture to the gallery, upload it, or both. It reports the upload result, or a
 * plain success when no upload is requested. The gallery save result is only logged and never
 * reaches the callback.
 */
package app.usecase

import app.model2.JpgByteArray
import app.result.Result
import app.result.SuccessResult
import extensions.safeDelete
import java.io.File

class UploadAlarmPictureTask(
    private val useCase: MonitoringUseCase2,
    private val pictureBytes: ByteArray?,
    private val pictureFile: File?,
    private val saveToGallery: Boolean,
    private val upload: Boolean
) : ((Result<Unit>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        if (saveToGallery) {
            val savedToGallery = if (pictureBytes != null) {
                useCase.fileStore.saveBytes(pictureBytes)
            } else {
                // The file is required when pictureBytes is null. If both are null, pictureFile!!
                // throws NullPointerException.
                useCase.fileStore.saveFile(pictureFile!!)
            }
            useCase.tracker.logDebug(
                "UploadAlarmPictureUseCase",
                "Alarm picture saved to gallery? $savedToGallery"
            )
        }

        if (upload) {
            val result = if (pictureBytes != null) {
                useCase.monitoringController.uploadImage(JpgByteArray(pictureBytes))
            } else {
                val result = useCase.monitoringController.uploadImageFile(pictureFile!!)
                // The file is deleted whether or not the upload succeeded.
                pictureFile.safeDelete()
                result
            }
            taskCallback(result)
        } else {
            useCase.tracker.logDebug(
                "UploadAlarmPictureUseCase",
                "Upload not performed"
            )
            // The file is deleted even after a gallery save, so it does not outlive this task.
            pictureFile?.safeDelete()
            taskCallback(SuccessResult(Unit))
        }
    }
}
