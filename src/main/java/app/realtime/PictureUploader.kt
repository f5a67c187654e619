package app.realtime

import app.camera.CameraHelper
import app.usecase.MonitoringUseCase2
import app.usecase.UploadAlarmPictureTask
import com.evtadex.sister.services.EmergencyAlarmService

/**
 * Takes one picture with the front lens and one with the rear lens for the running alert and
 * uploads each; [PictureUploadHandler] counts the uploads and moves on to the next step.
 */
class PictureUploader(
    val service: EmergencyAlarmService,
    private val cameraHelper: CameraHelper,
    private val useCase: MonitoringUseCase2
) {
    /** Front picture, then rear picture, then [onDone]. */
    fun capture(onDone: () -> Unit) {
        takeAndUpload(FRONT_LENS) { takeAndUpload(REAR_LENS, onDone) }
    }

    private fun takeAndUpload(lensFacing: Int, onDone: () -> Unit) {
        cameraHelper.takePicture(lensFacing) { bytes ->
            if (bytes != null) {
                service.cameraStats.taken++
                useCase.execute(PictureUploadHandler(this, onDone), UploadAlarmPictureTask(useCase, bytes, null, false, true))
            } else {
                service.logger.info("EmergencyAlarmService", "No picture from lens $lensFacing")
                onDone()
            }
        }
    }

    private companion object {
        const val FRONT_LENS = 1
        const val REAR_LENS = 0
    }
}
