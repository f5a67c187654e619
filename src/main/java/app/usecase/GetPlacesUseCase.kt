/*
 * Holds a RiskApi for BaseUseCase2 tasks that produce place lists.
 */
package app.usecase

import app.api.RiskApi
import app.model2.Place

class GetPlacesUseCase(internal val placeController: RiskApi) : BaseUseCase2<List<Place>>()
