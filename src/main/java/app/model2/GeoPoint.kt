/*
 * Immutable position sample in which every field defaults to zero, so GeoPoint() sits at the
 * origin.
 */
package app.model2

data class GeoPoint(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val radius: Float = 0f,
    val altitude: Double = 0.0,
    val locationUpdateAt: Long = 0L,
    val speed: Float = 0f
) : Model
