/*
 * Handles a picture upload result. A success is logged and counted in the service's cameraStats. A
 * failure is logged at error level, and a SisterException with UPLOAD_IMAGE_VALIDATION_ERROR also
 * asks the service to retry upload validation. onDone is called at the end in every case.
 */
package app.realtime

import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.services.EmergencyAlarmService
import app.domain.Logger2 as Logger
import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class PictureUploadHandler(
    private val owner: PictureUploader,
    private val onDone: () -> Unit
): (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when(result) {
            is SuccessResult -> {
                result.value
                owner.service.logger.info("EmergencyAlarmService", "Picture uploaded")
                owner.service.cameraStats.uploads++
            }
            is ErrorResult -> {
                val error = result.exception
                owner.service.logger.log(Logger.LogLevel.ERROR, "Picture upload fail", error, "EmergencyAlarmService")
                when (error) {
                    is SisterException -> {
                        // Any other code, or an exception that is not a SisterException, is only
                        // logged.
                        when (error.code) {
                            ErrorType.UPLOAD_IMAGE_VALIDATION_ERROR -> EmergencyAlarmService.retryUploadValidation(owner.service)
                            else -> {}
                        }
                    }
                }
            }
        }
        // This call sits outside the when, so the caller is told the upload is finished on both
        // success and failure.
        this.onDone.invoke()
    }
}
