/*
 * Asks the monitoring controller for points under a key since a timestamp. MapResultTask wraps the
 * list it delivers into a SuccessResult for the task callback.
 */
package app.usecase

import app.model2.GeoPoint
import app.result.Result

class LoadHeatMapPointsTask(private val useCase: GetMonitoringsTask, private val key: String, private val since: Long) : ((Result<List<GeoPoint>>) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Result<List<GeoPoint>>) -> Unit) {
		useCase.monitoringController.fetchPoints(key , since , MapResultTask(taskCallback))
	}
}
