/*
 * Mutable location fix; all six fields default to zero and are exposed as plain Java fields.
 */
package app.model

class GeoFix(
        @JvmField var latitude: Double = 0.0,
        @JvmField var longitude: Double = 0.0,
        @JvmField var radius: Float = 0f,
        @JvmField var altitude: Double = 0.0,
        @JvmField var locationUpdateAt: Long = 0,
        @JvmField var speed: Float = 0f
) : Entity
