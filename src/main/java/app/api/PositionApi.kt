/*
 * Declares heat-map lookup by GeoPoint, whose Throwing may hold null, and saving a request.
 */
package app.api

import app.model2.GeoPoint
import app.model2.HeatMapRequest
import app.result.Throwing

interface PositionApi {
    fun findByLocation(geoPoint: GeoPoint) : Throwing<HeatMapRequest?>
    fun saveHeatMap(request: HeatMapRequest) : Throwing<HeatMapRequest>
}
