/*
 * Holds the controllers and the in-memory heat-map cache that GetHeatMapPointsTask reads and
 * replaces.
 */
package app.usecase

import app.api.MonitoringController
import app.api.PositionApi
import app.model2.GeoPoint

class GetHeatMapPointsUseCase(val monitoringController: MonitoringController, val heatMapController: PositionApi) : BaseUseCase2<List<GeoPoint>>() {
	/**
	 * Always true through cacheEnabled, so ReleaseResultTask releases the owner's semaphore after
	 * each result.
	 */
	override val isSerialized: Boolean
		get() = cacheEnabled

	val cacheEnabled = true
	/**
	 * The value (1000, 1000) is no real latitude, so it matches no requested point.
	 */
	var lastPoint = GeoPoint(1000.0 , 1000.0)
	val points = ArrayList<GeoPoint>()
}
