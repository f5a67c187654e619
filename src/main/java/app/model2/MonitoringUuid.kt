package app.model2

/**
 * Typed wrapper for a monitoring identifier string, compared by value.
 */
data class MonitoringUuid(val value: String) : Value {
    companion object {
        fun fromValue(value: String?) = value?.let(::MonitoringUuid)

        /** Formats a raw uuid string the same way toString does. */
        fun formatValue(value: String?) = fromValue(value).toString()
    }
}
