package app.model2

/**
 * Inline over Long: equality compares the number, and no range is enforced.
 */
inline class Millis(val value: Long) : Model {
    companion object {
        /** Formats a raw millisecond count the same way toString does, without boxing it first. */
        fun formatMillis(value: Long): String = Millis(value).toString()
    }
}
