/*
 * Declares a use case yielding an optional police station that holds the places API.
 */
package app.usecase

import app.api.PlacesApi
import app.model2.PoliceStation

class MapStateUseCase(
    val mapController: PlacesApi
) : BaseUseCase<PoliceStation?>()
