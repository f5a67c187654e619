/*
 * Looks up a place by id through the map controller and passes the result, which may be null,
 * straight to the callback.
 */
package app.usecase

import app.model2.PoliceStation

internal class GetPlaceCallback(private val task: MapStateUseCase, private val placeId: String) : ((PoliceStation?) -> Unit) -> Unit {

    override fun invoke(taskCallback: (PoliceStation?) -> Unit) {
        taskCallback.invoke(task.mapController.getPlace(placeId))
    }

}
