/*
 * Wraps a place id string; describe lets callers such as Place print a bare string in the same
 * format as toString.
 */
package app.model2

class PlaceId(val value: String) : Value {

    override fun toString(): String = describe(value)

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is PlaceId && value == other.value)

    override fun hashCode() = value.hashCode()

    companion object {
        fun of(v: String) = PlaceId(v)

        fun describe(value: String): String = "PlaceId(value=$value)"
    }
}
