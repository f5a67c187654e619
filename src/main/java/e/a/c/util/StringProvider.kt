package e.a.c.util

/**
 * badPasswordMessage is read-only, and hashPassword always returns a non-null String.
 */
interface StringProvider {
    fun hashPassword(input: String): String
    val badPasswordMessage: String
}
