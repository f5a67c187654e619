package app.provider

/**
 * Declares two-way conversion from a nullable country string to a non-null string.
 */
interface StringCodec {
    fun encode(country: String?): String

    fun decode(country: String?): String
}
