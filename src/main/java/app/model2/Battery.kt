/*
 * Serializable battery snapshot of a level and a plugged flag, compared and hashed by both fields.
 */
package app.model2

class Battery(val level: Int, val plugged: Boolean) : Value {

    /**
     * The no-argument form yields level 100, plugged in.
     */
    constructor(): this(100, true)

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is Battery -> false
            else ->
                level == other.level &&
                    plugged == other.plugged
        }

    override fun hashCode(): Int {
        var result = level
        // Example: level 50 plugged hashes to 1551, and unplugged to 1550.
        result = 31 * result + (if (plugged) 1 else 0)
        return result
    }

    override fun toString(): String =
        "Battery(level=$level, plugged=$plugged)"
}
