package app.cache.repo

import app.cache.repo.mapper.GeoPointMapperHolder
import app.model2.GeoPoint
import com.evtadex.data.helper.SisterRoomDatabase

abstract class HeatMapRepository(sisterRoomDatabase: SisterRoomDatabase) {

  /**
   * Read from the database once, when the repository is constructed.
   */
  internal val heatMapMapper: GeoPointMapperHolder = sisterRoomDatabase.heatMapMapper

  data class PartialHeatMapRequest(
      val id: Long,
      val geoPoint: GeoPoint
  )
}
