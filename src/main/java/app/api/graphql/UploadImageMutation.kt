/*
 * Uploads an image part, a file attachment or both, with no JSON input. The upload succeeds only
 * if the response's image object has a url.
 */
package app.api.graphql

import app.api.model.ApiRequest
import e.a.c.errors.ErrorType
import com.evtadex.domain.exception.SisterException
import org.json.JSONObject

class UploadImageMutation(
    image: ApiRequest.MultipartData?,
    attachment: ApiRequest.MultipartFile?
) : ApiOperation<Unit>() {

    override val endpoint = "alerts:UploadImage"
    override val isSecure = true

    override val parts = if (image != null) listOf(image) else emptyList()
    override val files = if (attachment != null) listOf(attachment) else emptyList()

    override val httpMethod = serializeInput(null)

    /**
     * Runs after parts and files are set; passing both arguments as null throws
     * IllegalArgumentException.
     */
    init {
        require(image != null || attachment != null) { "At least one param needs to be non null" }
    }

    override fun parseResponse(response: JSONObject): Unit {
        // A message that findMessage finds for ValidationError and invalid becomes a
        // SisterException with UPLOAD_IMAGE_VALIDATION_ERROR. This check runs before checkErrors.
        response.findMessage("ValidationError", "invalid")?.let {
            throw SisterException(ErrorType.UPLOAD_IMAGE_VALIDATION_ERROR, it)
        }
        checkErrors(response)
        response.getJSONObject("data")
            .getJSONObject("uploadImage")
            .getJSONObject("image")
            .takeIf { it.has("url") }
            ?: throw SisterException(ErrorType.ERROR_UPLOADING_ALARM_PICTURE)
    }
}
