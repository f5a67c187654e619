package app.data

import app.api.PositionApi
import app.cache.repo.HeatMapRepository
import e.a.c.util.GeoDistance
import app.model2.GeoPoint
import app.model2.HeatMapRequest
import app.result.Throwing

class HeatMapRepositoryImpl(private val heatMapDao: HeatMapRepository) : PositionApi {

    override fun saveHeatMap(heatMapRequest: HeatMapRequest): Throwing<HeatMapRequest> {
        // Only requests from the last 24 hours are kept
        val lastPruneTimestamp = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
        return heatMapDao.insertHeatMap(heatMapRequest, lastPruneTimestamp, 10)

    }

    override fun findByLocation(geoPoint: GeoPoint): Throwing<HeatMapRequest?> {
        val lastTimestampToRetain = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
        // Reuse the first stored request close enough to the point
        val heatMapRequest = heatMapDao.findAllHeatMaps(lastTimestampToRetain).map {
            HeatMapRepository.PartialHeatMapRequest(
                it.id,
                heatMapDao.heatMapMapper.geoPointMapper.map(it.location)
            )
        }.firstOrNull {
            // The bound is strict, so a point exactly 100 away is not reused. With several
            // matches, stored order decides, not distance.
            GeoDistance.distanceBetween(geoPoint, it.geoPoint) < 100
        }?.let {
            heatMapDao.findHeatMapById(it.id).value
        }

        // Wraps null when no recent request is close enough.
        return Throwing(heatMapRequest)
    }
}
