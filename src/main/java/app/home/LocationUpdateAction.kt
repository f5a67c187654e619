/*
 * Applies a new location to the presenter's helpers: the polyline origin, the marker helper's last
 * location, police station lookup and the map.
 */
package app.home

import app.model2.GeoPoint

internal class LocationUpdateAction(
    private val host: LocationSelectedHandler,
    private val location: GeoPoint
) : () -> Unit {
    override fun invoke() {
        host.presenter.also {
            it.destinationPolylineHelper.setMyLocation(location)
            it.encircledMarkerHelper.lastLocation = location
            // Markers are redrawn only once the helper has a map.
            it.encircledMarkerHelper.googleMap?.also { map ->
                it.encircledMarkerHelper.updateMarkers(map)
            }
            it.policeStationHelper.onGeoPointChanged(location)
            it.mapHelper.onLocationChanged(location)
        }
    }
}
