package app.provider

/**
 * Reports whether something is currently available, read as a property.
 */
interface AvailabilityCheck {
    val isAvailable: Boolean
}
