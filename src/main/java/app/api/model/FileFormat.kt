/*
 * Pairs each upload format with its MIME type and extension, caching the parsed OkHttp media type.
 */
package app.api.model

import okhttp3.MediaType

/** Supported formats used for uploading */
enum class FileFormat(
    val mimeType: String,
    val extension: String
) {
    PNG("image/png", "png"),
    JPG("image/jpeg", "jpg"),
    M4A("audio/mp4", "m4a");

    var parsedMediaType: MediaType? = null
}
