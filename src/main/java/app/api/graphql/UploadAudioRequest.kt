/*
 * Uploads one audio file through alerts:UploadAudio with no input payload; the file is passed
 * through files. A validation error or a reply without an audio URL becomes a SisterException, and
 * success returns Unit.
 */
package app.api.graphql

import app.api.model.ApiRequest.MultipartFile
import e.a.c.errors.ErrorType
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class UploadAudioRequest(audioFile: MultipartFile) : ApiOperation<Any?>() {
    override val endpoint get() = operationName
    val operationName = "alerts:UploadAudio"
    val audioFiles = listOf(audioFile)
    val payload = serializeInput(null)

    override fun parseResponse(response: JSONObject): Any? {
        // Validation errors are looked for before checkErrors so that they surface with their own
        // error type and message.
        val errorMessage = response.findMessage("ValidationError", "invalid")
        if (errorMessage != null) {
            throw SisterException(ErrorType.UPLOAD_AUDIO_VALIDATION_ERROR, errorMessage)
        }
        checkErrors(response)
        val audioResponse = response.getJSONObject("data").getJSONObject("uploadAudio").getJSONObject("audio")
        // The URL's value is never read; only the presence of the key counts as a successful
        // upload.
        if (!audioResponse.has("url")) throw SisterException(ErrorType.ERROR_UPLOADING_ALARM_AUDIO)
        return Unit
    }

    override val files get() = audioFiles
    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
