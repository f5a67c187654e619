package app.model2

/**
 * Typed wrapper for a monitoring identifier string, compared by value.
 */
data class MonitoringUuid(val value: String) : Value
