/*
 * Wraps a Double of seconds; two instances are equal when compareTo of their values returns 0.
 */
package app.model2

class PreciseSeconds(val value: Double) : Value {

    override fun toString(): String =
        "PreciseSeconds(value=$value)"

    override fun equals(other: Any?): Boolean =
        (other is PreciseSeconds && value.compareTo(other.value) == 0)

    override fun hashCode() = value.hashCode()
}
