package app.usecase

import app.model2.Place
import app.result.Result
import app.result.SuccessResult

/**
 * Hands the locally stored places to the callback.
 */
internal class GetPlacesTask2(private val useCase: GetPlacesUseCase2) : ((Result<List<Place>>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<List<Place>>) -> Unit) {
        taskCallback(SuccessResult(useCase.placeController.getPlaces().value))
    }
}
