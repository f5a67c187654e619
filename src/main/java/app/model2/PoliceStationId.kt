/*
 * Wraps a police station id string, with equality and hash taken from that string alone; of just
 * constructs it.
 */
package app.model2

class PoliceStationId(val value: String) : Value {

    override fun toString(): String = "PoliceStationId(value=$value)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is PoliceStationId && value == other.value)

    override fun hashCode() = value.hashCode()

    companion object {
        fun of(v: String) = PoliceStationId(v)
    }
}
