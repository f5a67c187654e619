package e.a.c.util

/**
 * value is read-only, and transform always returns a non-null String.
 */
interface StringProvider {
    fun transform(input: String): String
    val value: String
}
