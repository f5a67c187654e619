package app.cache.repo

import app.cache.repo.mapper.GeoPointMapperHolder
import app.model2.GeoPoint
import app.model2.HeatMapRequest
import app.result.Throwing
import com.evtadex.data.room.HeatMapRequestRoom
import com.evtadex.data.helper.SisterRoomDatabase

abstract class HeatMapRepository(sisterRoomDatabase: SisterRoomDatabase) {

  /**
   * Read from the database once, when the repository is constructed.
   */
  @JvmField
  internal val heatMapMapper: GeoPointMapperHolder = sisterRoomDatabase.geoPointMapper

  /**
   * Stores the request with its points, drops requests older than pruneBefore and keeps only the
   * newest maxRequests.
   */
  abstract fun insertHeatMap(heatMapRequest: HeatMapRequest, pruneBefore: Long, maxRequests: Int): Throwing<HeatMapRequest>

  /** Requests made at or after since, in stored order. */
  abstract fun findAllHeatMaps(since: Long): List<HeatMapRequestRoom>

  abstract fun findHeatMapById(id: Long): Throwing<HeatMapRequest?>

  data class PartialHeatMapRequest(
      val id: Long,
      val geoPoint: GeoPoint
  )
}
