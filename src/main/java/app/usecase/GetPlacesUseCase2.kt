package app.usecase

import app.api.RiskApi
import app.model2.Place

/**
 * Reads the saved places from the local store ([GetPlacesTask2]); PlacesLiveRepository runs it
 * before the remote fetch.
 */
class GetPlacesUseCase2(internal val placeController: RiskApi) : BaseUseCase2<List<Place>>()
