package app.usecase

import app.api.PlacesApi

/**
 * Fetches the encoded route polyline to a police station through [mapController]
 * (LocationLookupLambda does the request).
 */
class GetMapUseCase(val mapController: PlacesApi) : BaseUseCase2<String>()
