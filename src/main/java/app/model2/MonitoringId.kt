/*
 * String-backed monitoring identifier whose equality, hash and text all follow the wrapped value.
 */
package app.model2

class MonitoringId(val value: String) : Value {
    companion object {
        fun of(v: String): MonitoringId =
            MonitoringId(v)
    }

    override fun equals(other: Any?): Boolean =
        when (other) {
            // Null and other types never match, and identical strings always do.
            null -> false
            !is MonitoringId -> false
            else ->
                value == other.value
        }

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        "MonitoringId(value=$value)"
}
