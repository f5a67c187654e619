/*
 * Updates a place on the server, then saves the returned place, informing placesRepository at each
 * step. onStart is called before any network work. Either failure logs, calls onError with the
 * exception and reports an ErrorResult, so each run that returns normally ends in either onError
 * or addPlace.
 */
package app.usecase

import app.domain.Logger2
import app.image.bitmap.DomainBitmap
import app.model2.GeoPoint
import app.model2.Place
import app.model2.TruncatedText
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class UpdatePlaceTask(
	private val useCase: PlaceUseCase,
	private val place: String,
	private val place2: TruncatedText,
	private val place3: TruncatedText,
	private val location: GeoPoint,
	private val settings: DomainBitmap
) : ((Result<Place>) -> Unit) -> Unit {
	
	override fun invoke(taskCallback: (Result<Place>) -> Unit) {
		this.useCase.placesRepository.onStart()
		when (
			val updatePlaceResult =
				this.useCase.placeController.updatePlace(
					place,
					place2,
					place3,
					location.latitude,
					location.longitude,
					this.useCase.domainBitmapHelper.serialize(settings)
				)
		) {
			is ErrorResult<Place> -> {
				val exception: Exception = updatePlaceResult.exception
				this.useCase.tracker.log(
					Logger2.LogLevel.WARNING,
					"Error updating place",
					exception,
					"UpdatePlaceUseCase"
				)
				this.useCase.placesRepository.onError(exception)
				taskCallback(ErrorResult(exception))
				return
			}
			
			is SuccessResult<Place> -> {
				val updatedPlace: Place = updatePlaceResult.value
				this.useCase.tracker.isLoggable(Logger2.LogLevel.INFO)
				val uploadPlaceResult: Result<Place> = try {
					// Exceptions thrown by savePlace or its .value are caught here and become an
					// ErrorResult.
					SuccessResult(this.useCase.placeController.savePlace(updatedPlace).value)
				} catch (e: Exception) {
					ErrorResult(e)
				}
				when (uploadPlaceResult) {
					is ErrorResult -> {
						val exception = uploadPlaceResult.exception
						this.useCase.tracker.log(
							Logger2.LogLevel.ERROR,
							"Error saving $updatedPlace",
							exception,
							"UpdatePlaceUseCase"
						)
						this.useCase.placesRepository.onError(exception)
						taskCallback(ErrorResult(exception))
					}
					is SuccessResult -> {
						// The repository keeps the place returned by the update call
						this.useCase.placesRepository.addPlace(updatedPlace)
						taskCallback(SuccessResult(updatedPlace))
					}
				}
			}
		}
	}
}
