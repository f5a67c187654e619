package app.model

/**
 * All fields are mutable and default to zero, so an empty constructor gives a zeroed fix.
 */
class GeoFix(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var accuracy: Float = 0f,
        var altitude: Double = 0.0,
        var timestamp: Long = 0,
        var bearing: Float = 0f
) : Entity
