/*
 * Wraps a user id string, compared and hashed by that string.
 */
package app.model2

class UserId(val value: String) : Value {

    override fun toString(): String = describe(value)

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is UserId && value == other.value)

    override fun hashCode() = value.hashCode()

    companion object {
        // JvmStatic exposes of as a static method to Java callers; describe stays on the companion
        // instance.
        @JvmStatic
        fun of(v: String) = UserId(v)
        fun describe(value: String): String = "UserId(value=$value)"
    }
}
