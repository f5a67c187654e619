/*
 * Declares a use case yielding a Place, holding its risk API, file store and repository.
 */
package app.usecase

import app.api.RiskApi
import app.model2.Place
import app.repository.PlacesRepository
import e.a.c.util.FileStore

class GetPlaceUseCase(
	val placeController: RiskApi,
	val domainBitmapHelper: FileStore,
	val placesRepository: PlacesRepository
) : BaseUseCase2<Place>()
