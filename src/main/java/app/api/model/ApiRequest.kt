/*
 * Base for a request that states its endpoint, HTTP method and security flag, may carry multipart
 * fields and files, and turns a JSON response into T through parseResponse. MultipartData builds
 * an upload file name from its name and format, while MultipartFile reads the format back from the
 * file's extension. The helpers read the response's "errors" array: checkErrors throws when that
 * array has entries, and the findMessage functions return the first matching message.
 */
package app.api.model

import app.extensions.asObjects
import app.extensions.optStringOrNull
import com.evtadex.domain.exception.SisterException
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.MalformedURLException
import java.util.Locale

abstract class ApiRequest<T> {
    abstract val isSecure: Boolean
    abstract val endpoint: String
    abstract val httpMethod: String

    /**
     * Both lists default to empty, and subclasses override them to attach form data or files.
     */
    open val parts: List<MultipartData> = mutableListOf()
    open val files: List<MultipartFile> = mutableListOf()

    @Throws(SisterException::class, MalformedURLException::class, JSONException::class)
    abstract fun parseResponse(json: JSONObject): T

    data class MultipartData(
        val name: String,
        val format: FileFormat,
        val data: ByteArray
    ) {
        /**
         * Built on each read from name and format, so name "avatar" with PNG gives "avatar.png".
         */
        val fileName: String
            get() {
                val suffix = when (format) {
                    FileFormat.PNG -> ".png"
                    FileFormat.JPG -> ".jpg"
                    FileFormat.M4A -> ".m4a"
                }
                return name + suffix
            }
    }

    data class MultipartFile(
        val name: String,
        val value: File
    ) {
        val fileName: String = value.name ?: ""

        /**
         * The text after the last dot is lower-cased, so "clip.M4A" gives M4A, while a name with
         * no dot or another extension such as "jpeg" throws IllegalArgumentException.
         */
        fun getFormat(): FileFormat {
            val extension = value.name.substringAfterLast('.', "").lowercase(Locale.getDefault())
            return when (extension) {
                "png" -> FileFormat.PNG
                "m4a" -> FileFormat.M4A
                "jpg" -> FileFormat.JPG
                else -> throw IllegalArgumentException("Unexpected format for file $name")
            }
        }

        /**
         * Equality and hashCode both use only name and file, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultipartFile) return false

            if (name != other.name) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int =
            ((name.hashCode() * 31) + value.hashCode())
    }

    // Throws with the collected error messages when the response carries a non-empty "errors" array.
    fun checkErrors(json: JSONObject): JSONObject {
        val errorsArray = json.optJSONArray("errors")
        // An absent or empty "errors" array returns the same object, so the call can be chained.
        if (errorsArray == null || errorsArray.length() <= 0) return json

        val msg = StringBuilder()
        for (i in 0 until errorsArray.length()) {
            // Non-object entries are skipped and an object without "message" adds "Invalid", so
            // [{"message":"a"},{}] gives "a\nInvalid\n"; if no entry was an object, the raw array
            // text becomes the message.
            val err = errorsArray.optJSONObject(i) ?: continue
            msg.append(err.optString("message", "Invalid"))
            msg.append("\n")
        }
        throw Exception(if (msg.isEmpty()) errorsArray.toString() else msg.toString())
    }


    /** The same lookup, called on the response: response.findMessage("type", "code"). */
    @JvmName("findMessageIn")
    fun JSONObject.findMessage(type: String, code: String?): String? = findMessage(this, type, code)

    /**
     * Returns the first entry in array order whose type matches, and also its code when code is
     * non-null; a match without "message" gives "", while no match or no array gives null.
     */
    @Throws(JSONException::class)
    fun findMessage(messageForError: JSONObject, type: String, code: String?): String? {
        if (code != null) {
            messageForError.optJSONArray("errors")?.asObjects()?.forEach {
                if (it.optStringOrNull("type") == type && it.optStringOrNull("code") == code) {
                    return it.optStringOrNull("message") ?: ""
                }
            }
        } else {
            messageForError.optJSONArray("errors")?.asObjects()?.forEach {
                if (it.optStringOrNull("type") == type) {
                    return it.optStringOrNull("message") ?: ""
                }
            }
        }
        return null
    }

    /** The same lookup, called on the response: response.findMessageByCode("code"). */
    @JvmName("findMessageByCodeIn")
    fun JSONObject.findMessageByCode(errorCode: String): String? = findMessageByCode(this, errorCode)

    /**
     * Matches on code alone and ignores type, with the same "" and null results as findMessage.
     */
    @Throws(JSONException::class)
    fun findMessageByCode(messageForErrorCode: JSONObject, errorCode: String): String? {
        val errorsArray = messageForErrorCode.optJSONArray("errors")
        if (errorsArray != null) {
            for (i in 0 until errorsArray.length()) {
                val errorObject = errorsArray.optJSONObject(i)
                if (errorObject != null) {
                    if (errorCode == errorObject.optStringOrNull("code")) {
                        return errorObject.optStringOrNull("message") ?: ""
                    }
                }
            }
        }
        return null
    }
}
