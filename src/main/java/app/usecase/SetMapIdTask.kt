/*
 * With a null id, clears all places; otherwise removes the place with that id. It then reports
 * Unit.
 */
package app.usecase

class SetMapIdTask(private val useCase: SetMapIdUseCase, private val mapId: String?) : ((Unit) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Unit) -> Unit) {
		if (mapId == null) {
			useCase.mapController.clearPlaces()
		} else {
			useCase.mapController.removePlace(mapId)
		}
		taskCallback(Unit)
	}
}
