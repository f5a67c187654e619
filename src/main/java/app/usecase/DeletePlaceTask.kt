/*
 * Removes a place on the server and keeps the places repository's loading and error state in step
 * with the outcome. The repository's onStart is called before any server work. When removePlace
 * succeeds with true, deletePlace runs next, and only its success removes the place locally. A
 * false reply is turned into a PLACE_NOT_DELETED error.
 */
package app.usecase

import app.domain.Logger2 as Logger
import e.a.c.errors.ErrorType
import app.model2.PlaceId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.exception.SisterException

class DeletePlaceTask(private val task: PlaceCheckUseCase,
                      private val placeId: String) : (((Result<kotlin.Boolean>) -> Unit) -> Unit) {

    override fun invoke(taskCallback: (Result<Boolean>) -> Unit) {
        task.placesRepository.onStart()
        val value = task.placeController.removePlace(placeId)
        when (value) {
            is SuccessResult -> {
                // The Boolean in a success result tells whether the server removed the place;
                // success does not imply it.
                if (value.value) {
                    task.tracker.logEvent(Logger.LogLevel.PLACE_DELETED)
                    val savePlaceResult = resultOf {
                        return@resultOf task.placeController.deletePlace(placeId)
                    }
                    // When this step succeeds, the callback receives true, taken from the
                    // removePlace result.
                    if (savePlaceResult is SuccessResult) {
                        task.placesRepository.removePlace(placeId)
                        taskCallback(SuccessResult(value.value))
                    } else if (savePlaceResult is ErrorResult) {
                        task.placesRepository.onError(savePlaceResult.exception)
                        taskCallback(ErrorResult(savePlaceResult.exception))
                    }
                } else {
                    // The place id passes through PlaceId.describe before it goes into the
                    // exception message.
                    val error = SisterException(ErrorType.PLACE_NOT_DELETED, "Tried to remove place ${PlaceId.describe(placeId)} but server returned false")
                    task.tracker.logException(Logger.LogLevel.PLACE_DELETION_FAILED, "No deletion", error, "DeletePlaceUseCase")
                    task.placesRepository.onFinish()
                    task.placesRepository.onError(error)
                    taskCallback(ErrorResult(error))
                }
            }
            is ErrorResult -> {
                // A failed server call skips the logging and local removal and only reports the
                // error.
                task.placesRepository.onError(value.exception)
                taskCallback(ErrorResult(value.exception))
            }
        }
    }

}
