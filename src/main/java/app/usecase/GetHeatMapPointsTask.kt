/*
 * Resolves heat-map points near a GeoPoint from three tiers in turn: the in-memory list on the use
 * case, a stored HeatMapRequest from heatMapController, then the backend via listNearbyPoints. The
 * use case's lastPoint and points are shared state, and a disk or backend hit replaces both.
 * Backend points are also saved locally. Each branch ends in one taskCallback call, with a
 * SuccessResult or an ErrorResult.
 */
package app.usecase

import app.domain.Logger2 as Logger
import app.model2.GeoPoint
import app.model2.HeatMapRequest
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.util.distanceBetween

class GetHeatMapPointsTask(private val useCase: GetHeatMapPointsUseCase, private val point: GeoPoint, private val forceRefresh: Boolean) : ((Result<List<GeoPoint>>) -> Unit) -> Unit {

	override operator fun invoke(taskCallback: (Result<List<GeoPoint>>) -> Unit) {
		// Reuse the points kept in memory while the requested point is close to the last one
		val cached = if (distanceBetween(useCase.lastPoint, point) < 100.0) {
			useCase.tracker.debug("GetHeatMapPointsUseCase","Repeated call with low distance, returning ${useCase.points.size} elements from RAM")
			// Hands out a copy, so the caller's list is not changed when a later run clears and
			// refills points.
			ArrayList(useCase.points)
		} else {
			null
		}
		if (cached != null) {
			taskCallback(SuccessResult(cached))
			return
		}

		// An exception thrown by findByLocation or by reading its value becomes an ErrorResult
		// here, so it is never thrown out of the task.
		val localResult: Result<HeatMapRequest?> = try {
			SuccessResult(useCase.heatMapController.findByLocation(point).value)
		} catch (e: Exception) {
			ErrorResult(e)
		}

		when (localResult) {
			is SuccessResult -> {
				val heatMap = localResult.value
				if (heatMap != null) {
					// The cache is anchored at the stored request's point rather than the
					// requested one, so the next 100 distance check is measured from that point.
					useCase.lastPoint = heatMap.requestGeoPoint
					useCase.points.clear()
					useCase.points.addAll(heatMap.resultGeoPoints)
					useCase.tracker.debug("GetHeatMapPointsUseCase","Retrieved ${useCase.points.size} from DISK for ${point}")
					taskCallback(SuccessResult(ArrayList(useCase.points)))
				} else {
					// Nothing stored locally, ask the backend
					val result: Result<List<GeoPoint>> = when (val remoteResult = useCase.monitoringController.listNearbyPoints(point , forceRefresh)) {
						is SuccessResult -> SuccessResult(remoteResult.value.map { GeoPoint(it.latitude , it.longitude) })
						is ErrorResult -> {
							useCase.tracker.log(Logger.Level.E, "Failed getting unsafe points", remoteResult.exception, "GetHeatMapPointsUseCase")
							ErrorResult(remoteResult.exception)
						}
					}

					if (result is SuccessResult) {
						val pp = result.value
						useCase.lastPoint = point
						useCase.points.clear()
						useCase.points.addAll(pp)
						useCase.tracker.debug("GetHeatMapPointsUseCase","Storing ${pp.size} elements from backend")
						// A failed save is swallowed: the backend points are already cached in
						// memory and are still returned.
						try {
							useCase.heatMapController.saveHeatMap(HeatMapRequest(System.currentTimeMillis(), point , pp)).value
						} catch (exception: Exception) {
							// Failing to store the points locally does not change the result
						}
					}
					taskCallback(result)
				}
			}
			is ErrorResult -> {
				useCase.tracker.log(Logger.Level.E, "Error getting local heatmap?", localResult.exception, "GetHeatMapPointsUseCase")
				taskCallback(ErrorResult(localResult.exception))
			}
		}
	}
}
