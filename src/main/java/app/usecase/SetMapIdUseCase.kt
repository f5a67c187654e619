/*
 * Declares a Unit use case holding the places API.
 */
package app.usecase

import app.api.PlacesApi

class SetMapIdUseCase(
	val mapController: PlacesApi
) : BaseUseCase<Unit>()
