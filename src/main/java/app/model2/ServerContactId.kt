/*
 * String-backed server contact id, ordered, compared and hashed by its raw string, with companion
 * helpers to wrap or describe a raw id.
 */
package app.model2

class ServerContactId(val value: String) : Value, Comparable<ServerContactId> {
    companion object {
        fun of(v: String): ServerContactId =
            ServerContactId(v)

        fun describe(v: String): String =
            "ServerContactId(value=$v)"
    }

    /**
     * Plain lexicographic String order, so "10" sorts before "9".
     */
    override fun compareTo(other: ServerContactId): Int =
        value.compareTo(other.value)

    override fun equals(other: Any?): Boolean =
        when (other) {
            null -> false
            !is ServerContactId -> false
            else ->
                value == other.value
        }

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        describe(value)
}
