/*
 * Bundles one route's start point, destination, geometry, distance and duration as a value.
 */
package app.model2

data class DestinationRoute(
    val myLocation: GeoPoint,
    val destination: Destination,
    val geometry: String,

    val distanceInMeters: Double,
    val durationInPreciseSeconds: Double
) : Value {

    /**
     * Prints the two doubles as Meters(...) and PreciseSeconds(...), though both are stored as
     * plain Double.
     */
    override fun toString() =
        "DestinationRoute(" +
            "myLocation=$myLocation, " +
            "destination=$destination, " +
            "geometry=$geometry, " +
            "distanceInMeters=Meters(value=$distanceInMeters), " +
            "durationInPreciseSeconds=PreciseSeconds(value=$durationInPreciseSeconds)" +
            ")"
}
