package app.usecase

import app.model2.Place
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class GetPlacesTask(
	private val useCase: GetPlacesUseCase,
) : ((Result<List<Place>>) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Result<List<Place>>) -> Unit) {
		when (val placesResult = useCase.placeController.loadPlaces()) {
			is SuccessResult -> {
				val places: List<Place> = placesResult.value
				val result: Result<List<Place>> = try {
					// Saving runs only after loadPlaces succeeds. A throw from savePlaces
					// becomes an ErrorResult instead of escaping.
					SuccessResult(useCase.placeController.savePlaces(places).value)
				} catch (e: Exception) {
					ErrorResult(e)
				}
				taskCallback(result)
			}
			
			is ErrorResult -> {
				val error = placesResult.exception
				// A loadPlaces failure skips saving and reaches the callback as an error.
				error.reportErrorOnly(taskCallback)
			}
		}
	}
}
