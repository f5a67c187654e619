/*
 * Base for monitored-user storage; subclasses get the database's entity mapper and user DAO and
 * implement a query that lists user monitorings.
 */
package app.cache.repo

import app.cache.repo.mapper.EntityMapper
import app.model2.UserMonitoring
import app.result.Throwing
import com.evtadex.data.helper.SisterRoomDatabase

abstract class UserMonitoringRepository(
  sisterRoomDatabase: SisterRoomDatabase
) {

  @JvmField
  internal val userMonitoringMapper: EntityMapper = sisterRoomDatabase.entityMapper
  @JvmField
  internal val userMonitoringUuid: UserMonitoringUuidRepository = sisterRoomDatabase.userDao()

  abstract fun observeUserMonitoring(): Throwing<List<UserMonitoring>>
}
