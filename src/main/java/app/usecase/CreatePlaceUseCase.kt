/*
 * Creates a place on the server from name, address, coordinates and a serialized image, then saves
 * the returned places locally and reports the first saved one. The places repository is told about
 * the start before the request and about any server error after it. Failures while saving become
 * an ErrorResult, so the callback is called once in each branch.
 */
package app.usecase

import app.image.bitmap.DomainBitmap
import app.model2.GeoPoint
import app.model2.Place
import app.model2.TruncatedText
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.domain.Logger2.LogLevel

class CreatePlaceUseCase(
    private val useCase: GetPlaceUseCase,
    private val name: TruncatedText,
    private val address: TruncatedText,
    private val location: GeoPoint,
    private val image: DomainBitmap
) : ((Result<Place>) -> Unit) -> Unit {
    override fun invoke(
        taskCallback: (Result<Place>) -> Unit
    ) {
        useCase.placesRepository.onStart()
        // The bitmap is serialized before the request, and latitude and longitude are sent as
        // separate values taken from the GeoPoint.
        val result = useCase.placeController.createPlace(
            name,
            address,
            location.latitude,
            location.longitude,
            useCase.domainBitmapHelper.serialize(image)
        )
        when (result) {
            is SuccessResult -> {
                useCase.tracker.event(LogLevel.EVENT)
                taskCallback(
                    run {
                        val places = result.value
                        // Any exception thrown in this block becomes an ErrorResult. An empty
                        // saved list throws at index 0 and so fails instead of succeeding.
                        try {
                            useCase.tracker.debug(
                                "CreatePlaceUseCase",
                                "Saving result in db " + places
                            )
                            // The controller's saved places, not the server's raw result, are
                            // stored in the repository and used for the reply.
                            val savedPlaces = useCase.placeController.savePlaces(places)
                            useCase.placesRepository.savePlaces(savedPlaces.value)
                            SuccessResult(savedPlaces.value[0])
                        } catch (exception: Exception) {
                            ErrorResult<Place>(exception)
                        }
                    }
                )
            }
            is ErrorResult -> {
                val exception = result.exception
                useCase.tracker.log(
                    LogLevel.WARNING,
                    "Error creating place",
                    exception,
                    "CreatePlaceUseCase"
                )
                // The error is stored in the repository and passed to the callback.
                useCase.placesRepository.onError(exception)
                // A new ErrorResult wraps the same exception.
                taskCallback(ErrorResult(exception))
            }
        }
    }
}
