package app.provider

/**
 * Reports whether something is currently available.
 */
interface AvailabilityCheck {
    fun isAvailable(): Boolean
}
