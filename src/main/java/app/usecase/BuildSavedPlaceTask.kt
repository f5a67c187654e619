package app.usecase

import app.model2.PoliceStation
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Asks for [station]'s details (places:GetPoliceStation) and hands on the station with them, its
 * distance kept; an error is handed on as it came.
 */
class BuildSavedPlaceTask(private val useCase: PlaceMapUseCase, private val station: PoliceStation) :
    ((Result<PoliceStation>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<PoliceStation>) -> Unit) {
        taskCallback(when (val details = useCase.mapController.getPlaceDetails(station.id)) {
            is SuccessResult -> SuccessResult(station.run { PoliceStation(id, location, name, googlePlaceId, details.value, distance) })
            is ErrorResult -> ErrorResult(details.exception)
        })
    }
}
