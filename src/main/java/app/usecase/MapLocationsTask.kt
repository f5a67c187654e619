/*
 * Use case returning police stations, holding a PlacesApi and a radiusMeters value of 1000.
 */
package app.usecase

import app.api.PlacesApi
import app.model2.PoliceStation

class MapLocationsTask(val mapController: PlacesApi) : BaseUseCase2<List<PoliceStation>>() {
    val radiusMeters = 1000
}
