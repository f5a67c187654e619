/*
 * Value pairing whole seconds with a nanosecond part. Equality and hashing use both fields exactly
 * as given, with no normalisation, so (1, 0) and (0, 1_000_000_000) are different values.
 */
package e.a.c.s.monitoring

import app.model2.Value

class PreciseTimestamp(
    val seconds: Long, 
    val nanoseconds: Int
) : Value {
    override fun toString(): String {
        return "PreciseTimestamp(seconds=$seconds, nanoseconds=$nanoseconds)"
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreciseTimestamp) return false
        if (seconds != other.seconds) return false
        return nanoseconds == other.nanoseconds
    }
    override fun hashCode(): Int {
        var output = seconds.hashCode()
        output = (output * 31) + nanoseconds.hashCode()
        return output
    }
}
