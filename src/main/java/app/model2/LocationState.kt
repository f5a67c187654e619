/*
 * Pairs an optional last known position with whether location is enabled.
 */
package app.model2

data class LocationState(
    val lastPosition: GeoPoint?,
    val isEnabled: Boolean
) : Model
