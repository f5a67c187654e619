/*
 * Fetches a route polyline from the origin to a police station's location, stores the station
 * under placeKey and passes the route result on.
 */
package app.usecase

import app.model2.GeoPoint
import app.model2.PoliceStation
import app.result.Result

class LocationLookupLambda internal constructor(
        private val owner: GetMapUseCase,
        private val placeKey: String,
        private val origin: GeoPoint,
        private val place: PoliceStation) : Function1<(Result<String>) -> Unit, Unit> {

    operator override fun invoke(taskCallback: (Result<String>) -> Unit) {
        val destination = this.place.location
        val result = this.owner.mapController.getRoutePolyline(this.origin.latitude, this.origin.longitude,
                destination.latitude, destination.longitude)
        // The station is saved whether or not the route lookup succeeded.
        this.owner.mapController.savePlace(this.placeKey, this.place)
        taskCallback(result)
    }
}
