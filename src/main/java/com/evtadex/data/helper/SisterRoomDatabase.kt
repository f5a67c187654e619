/*
 * Room database whose six abstract accessors return cache repositories and whose five mapper
 * fields are filled in after construction. buildDatabase22 builds the DatabaseConfiguration by
 * hand. It registers every migration in DatabaseMigrations.ALL_MIGRATIONS and chooses write-ahead
 * logging or TRUNCATE depending on the device. It then loads the class named <Name>_Impl from this
 * package by reflection, calls init with the configuration, and only then assigns the mappers.
 * Each call returns a new database, and storing it in instance is left to the caller.
 */
package com.evtadex.data.helper

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import app.cache.repo.HeatMapRepository
import app.cache.repo.PlaceRepository
import app.cache.repo.RepositoryBase
import app.cache.repo.ServerContactRepository
import app.cache.repo.UserMonitoringRepository
import app.cache.repo.UserMonitoringUuidRepository
import app.cache.repo.mapper.ContactMapper
import app.cache.repo.mapper.EntityMapper
import app.cache.repo.mapper.GeoPointMapperHolder
import app.cache.repo.mapper.UserMonitoringUuidMapper as MonitoringMapper
import app.cache.repo.mapper.PlaceMapper
import app.storage.DatabaseMigrations
import app.domain.ServiceComponent
import androidx.room.RoomDatabase
import java.util.ArrayDeque
import java.util.HashSet
import java.util.TreeMap

abstract class SisterRoomDatabase : RoomDatabase() {

    /**
     * Set by buildDatabase22 right after init; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var geoPointMapper: GeoPointMapperHolder
    lateinit var contactMapper: ContactMapper
    lateinit var placeMapper: PlaceMapper
    lateinit var monitoringMapper: MonitoringMapper
    lateinit var entityMapper: EntityMapper

    /**
     * The return type, not the accessor name, decides which repository comes back: contactDao
     * yields PlaceRepository and settingsDao yields UserMonitoringRepository.
     */
    abstract fun userDao(): UserMonitoringUuidRepository
    abstract fun contactDao(): PlaceRepository
    abstract fun settingsDao(): UserMonitoringRepository
    abstract fun alertDao(): HeatMapRepository
    abstract fun monitoringDao(): ServerContactRepository
    abstract fun syncDao(): RepositoryBase

    companion object {
        /**
         * Shared holder that buildDatabase22 does not write, so code reading it depends on a
         * caller having stored the built database here.
         */
        @JvmField
        var instance: SisterRoomDatabase? = null

         /**
          * Order matters: the mappers are assigned after init, so nothing that runs inside init
          * can read them.
          */
         @JvmStatic
         fun buildDatabase22(context: Context , geoPointMapper: GeoPointMapperHolder  , contactMapper: ContactMapper ,
                        placeMapper: PlaceMapper , monitoringMapper: MonitoringMapper
                             , entityMapper: EntityMapper, serviceComponent: ServiceComponent)
                    :SisterRoomDatabase{
             val migrationContainer = RoomDatabase.MigrationContainer()
             // Every entry is added to the container below; two entries with the same start and
             // end versions leave only the later one registered.
             val databaseMigrations  = DatabaseMigrations.ALL_MIGRATIONS.copyOf()
             val _migrations: MutableSet<Int> = HashSet()
             for (migration in databaseMigrations) {
                 _migrations.add(migration.startVersion)
                 _migrations.add(migration.endVersion)
             }
             for (migration in databaseMigrations) {
                 migrationContainer.addMigrations(migration)
             }
             val journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
             val ioExecutor = androidx.arch.core.executor.ArchTaskExecutor.getIOThreadExecutor()
             val openHelperFactory = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory()
             // A null ActivityManager is treated like a low-RAM device, so the database then uses
             // TRUNCATE as well.
             val activityManager  = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
             // Low-RAM devices fall back to the truncate journal mode
             val resolvedJournalMode =  if (activityManager != null && !activityManager.isLowRamDevice) journalMode
             else RoomDatabase.JournalMode.TRUNCATE
             // Arguments are positional, so inserting or reordering one silently changes its
             // meaning; the file is sister.db and ioExecutor fills both executor slots.
             val db = androidx.room.DatabaseConfiguration(
                 context,
                 "sister.db",
                 openHelperFactory,
                 migrationContainer,
                 null,
                 false,
                 resolvedJournalMode,
                 ioExecutor,
                 ioExecutor,
                 false,
                 true,
                 false,
                 null,
                 null,
                 null
             )
             val pkg = SisterRoomDatabase::class.java.getPackage().name
             val fullPackage = SisterRoomDatabase::class.java.canonicalName
             // Strips the package prefix, so "com.evtadex.data.helper.SisterRoomDatabase" gives
             // "SisterRoomDatabase" and the class looked up is "SisterRoomDatabase_Impl".
             val name = fullPackage.substring(if (pkg.isEmpty()) 0 else pkg.length + 1)
             // Dots become underscores for nested classes, so a name like Outer.Inner would give
             // Outer_Inner_Impl.
             val postfix = name.replace('.', '_') + "_Impl"
             // The generated implementation lives next to this class as <Name>_Impl
             val implementationObject = try {
                 // Here this gives com.evtadex.data.helper.SisterRoomDatabase_Impl; a class in the
                 // default package uses the bare postfix.
                 val fullClassName = if (pkg.isEmpty()) postfix else "$pkg.$postfix"
                 // newInstance needs a public no-argument constructor on the loaded class.
                 Class.forName(fullClassName).newInstance()
             } catch (e: ClassNotFoundException) {
                 throw RuntimeException("cannot find implementation for ${SisterRoomDatabase::class.java.canonicalName}. $postfix does not exist")
             } catch (e: IllegalAccessException) {
                 throw RuntimeException("Cannot access the constructor${SisterRoomDatabase::class.java.canonicalName}")
             } catch (e: InstantiationException) {
                 throw RuntimeException("Failed to create an instance of ${SisterRoomDatabase::class.java.canonicalName}")
             }
             val implementation = implementationObject as RoomDatabase
             // init binds the configuration to the instance and must run before any accessor is
             // used.
             implementation.init(db)

             // The cast holds only if the loaded class extends SisterRoomDatabase; otherwise it
             // throws ClassCastException.
             val database = implementation as SisterRoomDatabase
             database.geoPointMapper = geoPointMapper
             database.contactMapper = contactMapper
             database.placeMapper = placeMapper
             database.monitoringMapper = monitoringMapper
             database.entityMapper = entityMapper
             return database
        }

    }

}
