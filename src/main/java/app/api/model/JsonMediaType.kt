/*
 * Holds the parsed JSON UTF-8 media type used for sendRequest's JSON bodies.
 */
package app.api.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** 'application/json; charset=utf-8' media type */
object JsonMediaType {

    val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

}
