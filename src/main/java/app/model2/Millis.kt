package app.model2

/**
 * Inline over Long: equality compares the number, and no range is enforced.
 */
inline class Millis(val value: Long) : Model
