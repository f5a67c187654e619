package app.model2

/** A key point, close to the current location. */
data class NearbyKeyPoint(
    val latitude: Double,
    val longitude: Double,
    val hasAlerts: Boolean
) : Value
