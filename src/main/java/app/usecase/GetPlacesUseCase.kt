package app.usecase

import app.api.RiskApi
import app.model2.Place

internal class GetPlacesUseCase(internal val placeController: RiskApi) : BaseUseCase2<List<Place>>()
