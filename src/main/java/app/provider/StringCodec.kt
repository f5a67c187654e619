package app.provider

/**
 * Pairs an encode step with a decode step over strings.
 */
interface StringCodec {
    fun encode(value: String): String

    fun decode(value: String): String
}
