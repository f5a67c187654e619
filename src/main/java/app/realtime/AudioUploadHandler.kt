/*
 * Takes the result of an audio upload for the uploader's service. A success is logged and counted
 * in the service's audioStats. A failure is logged at error level, and a validation failure also
 * asks the service to retry upload validation. A stop check is scheduled in every case.
 */
package app.realtime

import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.services.EmergencyAlarmService
import app.domain.Logger2 as Logger
import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class AudioUploadHandler(private val owner: AudioUploader): (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when(result) {
            is SuccessResult -> {
                result.value
                owner.service.logger.info("EmergencyAlarmService", "Audio uploaded")
                owner.service.audioStats.uploads++
            }
            is ErrorResult -> {
                val error = result.exception
                owner.service.logger.log(Logger.LogLevel.ERROR, "Audio upload fail", error, "EmergencyAlarmService")
                // Only a SisterException whose code is UPLOAD_AUDIO_VALIDATION_ERROR leads to a
                // retry. Other exceptions and other codes are only logged.
                when (error) {
                    is SisterException -> {
                        when (error.code) {
                            ErrorType.UPLOAD_AUDIO_VALIDATION_ERROR -> EmergencyAlarmService.retryUploadValidation(owner.service)
                            else -> {}
                        }
                    }
                }
            }
        }
        // This call sits outside the when, so it runs after both success and failure.
        EmergencyAlarmService.scheduleStopCheck(owner.service)
    }
}
