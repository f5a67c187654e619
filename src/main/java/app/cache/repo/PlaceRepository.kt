/*
 * Base for place storage that gives subclasses the database's place mapper and declares a query
 * for the place list.
 */
package app.cache.repo

import app.cache.repo.mapper.PlaceMapper
import app.model2.Place
import app.result.Throwing
import com.evtadex.data.helper.SisterRoomDatabase

abstract class PlaceRepository(sisterRoomDatabase: SisterRoomDatabase) {

  @JvmField
  internal val placeMapper: PlaceMapper = sisterRoomDatabase.placeMapper

  abstract fun observePlaces(): Throwing<List<Place>>
}
