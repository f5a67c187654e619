/*
 * Base class that hands subclasses the database's monitoring mapper, which turns devices into user
 * monitoring uuids.
 */
package app.cache.repo

import app.cache.repo.mapper.UserMonitoringUuidMapper
import com.evtadex.data.helper.SisterRoomDatabase

abstract class UserMonitoringUuidRepository(sisterRoomDatabase: SisterRoomDatabase) {

  @JvmField
  internal val userMonitoringUuidMapper: UserMonitoringUuidMapper = sisterRoomDatabase.monitoringMapper
}
