/*
 * String-backed monitoring token whose companion wraps raw strings and renders them in the same
 * text form that toString uses.
 */
package app.model2

class MonitoringToken(val value: String) : Value {
    companion object {
        /**
         * JvmStatic lets Java call of directly on the class.
         */
        @JvmStatic
        fun of(v: String): MonitoringToken =
            MonitoringToken(v)

        fun describe(v: String): String =
            "MonitoringToken(value=$v)"
    }

    override fun equals(other: Any?): Boolean =
        when (other) {
            null -> false
            !is MonitoringToken -> false
            else ->
                value == other.value
        }

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        describe(value)
}
