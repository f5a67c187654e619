package stubs.backend

/**
 * Stand-in part: one GraphQL call received by the backend stand-in: its input (`variables.input`
 * when that is an object, else the flat `variables`), the headers it acts on and the uploaded parts.
 */
class GraphQlCall(
    val input: Map<String, Any?>,
    val authorization: String?,
    val deviceId: String,
    val uploads: List<Upload>
) {

    /**
     * One file part of a multipart call.
     */
    class Upload(val name: String, val fileName: String, val contentType: String, val bytes: ByteArray)

    fun string(key: String): String =
        input[key] as? String ?: throw ApiError("ValidationError", "required", "Field '$key' is required")

    fun optString(key: String): String? = input[key] as? String

    fun int(key: String): Int =
        (input[key] as? Number)?.toInt() ?: throw ApiError("ValidationError", "required", "Field '$key' is required")

    @Suppress("UNCHECKED_CAST")
    fun obj(key: String): Map<String, Any?>? = input[key] as? Map<String, Any?>

    fun strings(key: String): List<String> = (input[key] as? List<*>)?.map { it.toString() } ?: emptyList()

    companion object {

        /**
         * Reads a `{"type":"Point","coordinates":[lat,lon]}` object, latitude first.
         */
        fun point(value: Any?): Pair<Double, Double> {
            val coordinates = (value as? Map<*, *>)?.get("coordinates") as? List<*>
            val lat = coordinates?.getOrNull(0) as? Number
            val lon = coordinates?.getOrNull(1) as? Number
            if (lat == null || lon == null) throw ApiError("ValidationError", "invalidLocation", "A location Point is required")
            return lat.toDouble() to lon.toDouble()
        }
    }
}
