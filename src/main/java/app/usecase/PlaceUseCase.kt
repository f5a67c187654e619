/*
 * Groups the place API, the file store and the places repository for the BaseUseCase2 place tasks.
 */
package app.usecase

import app.api.RiskApi
import app.model2.Place
import e.a.c.util.FileStore
import app.repository.PlacesRepository

class PlaceUseCase(
	internal val placeController: RiskApi,
	internal val domainBitmapHelper: FileStore,
	internal val placesRepository: PlacesRepository,
) : BaseUseCase2<Place>()
