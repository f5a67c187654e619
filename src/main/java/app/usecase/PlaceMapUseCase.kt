package app.usecase

import app.api.PlacesApi
import app.model2.PoliceStation
import app.result.Result

/**
 * Loads one police station's details (address and phone) through [mapController]
 * (BuildSavedPlaceTask does the request).
 */
class PlaceMapUseCase(val mapController: PlacesApi) : BaseUseCase<Result<PoliceStation>>()
