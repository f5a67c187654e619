package stubs.backend

/**
 * Stand-in part: reads a `multipart/form-data` body sent to the backend stand-in into its text
 * fields (`id`, `variables`) and its file parts.
 */
class MultipartForm(body: ByteArray, contentType: String) {

    val fields = LinkedHashMap<String, String>()
    val uploads = ArrayList<GraphQlCall.Upload>()

    init {
        val boundary = contentType.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"') ?: throw ApiError("ValidationError", "invalid", "Multipart boundary missing")
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val partStart = start + delimiter.size
            if (partStart + 2 <= body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            readPart(body.copyOfRange(partStart + 2, maxOf(partStart + 2, next - 2)))
            start = next
        }
    }

    private fun readPart(part: ByteArray) {
        val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
        if (split < 0) return
        val headers = String(part, 0, split, Charsets.UTF_8).split("\r\n")
        val content = part.copyOfRange(split + 4, part.size)
        val disposition = headers.firstOrNull { it.lowercase().startsWith("content-disposition") } ?: return
        val name = param(disposition, "name") ?: return
        val fileName = param(disposition, "filename")
        if (fileName == null) {
            fields[name] = String(content, Charsets.UTF_8)
        } else {
            val type = headers.firstOrNull { it.lowercase().startsWith("content-type") }?.substringAfter(':')?.trim()
                ?: "application/octet-stream"
            uploads.add(GraphQlCall.Upload(name, fileName, type, content))
        }
    }

    private fun param(header: String, key: String): String? =
        Regex("""(?:^|;)\s*$key="([^"]*)"""").find(header)?.groupValues?.get(1)

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
