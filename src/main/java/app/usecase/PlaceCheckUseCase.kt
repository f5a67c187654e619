package app.usecase

import app.api.RiskApi
import app.repository.PlacesRepository

/**
 * Use case producing a Boolean from a RiskApi and the places repository.
 */
class PlaceCheckUseCase(
    val placeController: RiskApi,
    val placesRepository: PlacesRepository
) : BaseUseCase2<Boolean>()
