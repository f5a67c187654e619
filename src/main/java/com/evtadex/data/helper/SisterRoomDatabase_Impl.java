/*
 * Defines the local SQLite schema of seven tables, checks that an existing database file still
 * matches it, and hands out the repository objects that read and write those tables.
 * createOpenHelper wraps an anonymous delegate in RoomOpenHelper, which calls createAllTables on a
 * new file, onValidateSchema on an existing one, and onOpen every time a connection opens. The
 * same seven table names are repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means editing all
 * five places together. Each accessor builds its repository once, passing this database to the
 * constructor, and caches it in a volatile field under a lock on this.
 */
package com.evtadex.data.helper;

import android.content.Context;

import app.cache.repo.HeatMapDaoImpl;
import app.cache.repo.HeatMapRepository;
import app.cache.repo.PlaceDao;
import app.cache.repo.PlaceRepository;
import app.cache.repo.RepositoryBase;
import app.cache.repo.ServerContactDao;
import app.cache.repo.ServerContactRepository;
import app.cache.repo.TemporalStateDao;
import app.cache.repo.UserMonitoringDao;
import app.cache.repo.UserMonitoringRepository;
import app.cache.repo.UserMonitoringUuidRepository;
import app.cache.repo.UuidDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

/**
 * Concrete database. It creates and checks seven tables, empties them all in clearAllTables(), and hands out
 * one lazily built repository per accessor. Field names do not match what they hold; each accessor
 * comment says which field it uses.
 */
public final class SisterRoomDatabase_Impl extends SisterRoomDatabase {
  /**
   * Cache for alertDao(), which fills it with a HeatMapDaoImpl; volatile so the unlocked first
   * read in the accessor sees a fully constructed object published by another thread.
   */
  public volatile HeatMapRepository placeDao;

  /**
   * Cache for contactDao(), which fills it with a PlaceDao.
   */
  public volatile PlaceRepository serverContactDao;

  /**
   * Cache for monitoringDao(), which fills it with a ServerContactDao.
   */
  public volatile ServerContactRepository serverContactTemporalStateDao;

  /**
   * Cache for syncDao(), which fills it with a TemporalStateDao.
   */
  public volatile RepositoryBase userMonitoringUuidDao;

  /**
   * Cache for userDao(), which fills it with a UuidDao.
   */
  public volatile UserMonitoringUuidRepository heatMapRequestDao;

  /**
   * Cache for settingsDao(), which fills it with a UserMonitoringDao.
   */
  public volatile UserMonitoringRepository userMonitoringDao;

  /**
   * Builds the platform open helper: the schema logic lives in the delegate, RoomOpenHelper
   * becomes the SQLite callback, and the factory from the configuration opens the actual file. A
   * configuration without a context throws IllegalArgumentException before the factory is called.
   */
  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // 8 is the schema version handed to the delegate; the first of the two hash strings passed
    // after the delegate is the same value createAllTables writes into room_master_table, so a
    // schema change means changing both together.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs on a fresh database; every statement uses IF NOT EXISTS, so running it against tables
      // that already exist leaves them untouched. heat_map_request is created before
      // heat_map_point, whose foreign key names it.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        final androidx.sqlite.db.SupportSQLiteDatabase _frameworkDb = db;
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `place` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `image` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `radius` REAL, `altitude` REAL, `location_update_at` INTEGER, `speed` REAL, PRIMARY KEY(`id`))");
        // The unique index on id repeats the primary key's uniqueness, but onValidateSchema
        // expects it by name, so removing it here alone would make validation fail on the next
        // open.
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_place_id` ON `place` (`id`)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `server_contact` (`id` TEXT NOT NULL, `user_id` TEXT DEFAULT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `email` TEXT NOT NULL, `main_phone` TEXT NOT NULL, `secondary_phone` TEXT, `other_phone` TEXT, `is_monitor` INTEGER NOT NULL, `monitoring_count` INTEGER NOT NULL, `has_app_installed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_server_contact_id` ON `server_contact` (`id`)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `server_contact_temporal_state` (`id` TEXT NOT NULL, `pending_requests` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_server_contact_temporal_state_id` ON `server_contact_temporal_state` (`id`)");
        // This table gets no index beyond its primary key, matching the empty index set
        // onValidateSchema expects for it.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `user_monitoring_uuid` (`id` TEXT NOT NULL, `uuid` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by monitoring_token rather than an id column, with a unique index on that token.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `user_monitoring` (`monitoring_token` TEXT NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT, `msisdn` TEXT NOT NULL, `server_order` INTEGER NOT NULL, PRIMARY KEY(`monitoring_token`))");
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_monitoring_monitoring_token` ON `user_monitoring` (`monitoring_token`)");
        // Rows get an AUTOINCREMENT integer id, and every location column is NOT NULL, unlike the
        // nullable location columns of place.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `heat_map_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `altitude` REAL NOT NULL, `location_update_at` INTEGER NOT NULL, `speed` REAL NOT NULL)");
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_heat_map_request_id` ON `heat_map_request` (`id`)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `heat_map_point` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `heat_map_request_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `altitude` REAL NOT NULL, `location_update_at` INTEGER NOT NULL, `speed` REAL NOT NULL, FOREIGN KEY(`heat_map_request_id`) REFERENCES `heat_map_request`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _frameworkDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_heat_map_point_id` ON `heat_map_point` (`id`)");
        // Non-unique index on the foreign key column, so SQLite can find a request's points for
        // the cascade without scanning the whole table.
        _frameworkDb.execSQL("CREATE INDEX IF NOT EXISTS `index_heat_map_point_heat_map_request_id` ON `heat_map_point` (`heat_map_request_id`)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, rewriting the stored hash instead of
        // adding a second one.
        _frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa3871b90bacab6f58c312f47aa496b5')");
      }

      // Drops the seven data tables but leaves room_master_table in place.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `place`");
        db.execSQL("DROP TABLE IF EXISTS `server_contact`");
        db.execSQL("DROP TABLE IF EXISTS `server_contact_temporal_state`");
        db.execSQL("DROP TABLE IF EXISTS `user_monitoring_uuid`");
        db.execSQL("DROP TABLE IF EXISTS `user_monitoring`");
        db.execSQL("DROP TABLE IF EXISTS `heat_map_request`");
        db.execSQL("DROP TABLE IF EXISTS `heat_map_point`");
      }

      // Nothing to seed: createAllTables has already built every table.
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      }

      /**
       * Keeps the open database, turns on the foreign keys heat_map_point's cascade needs and
       * starts the invalidation tracker.
       */
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        mDatabase = db;
        // SQLite keeps foreign key enforcement off per connection by default, so it has to be
        // switched on at every open, not only when the file is first created.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
      }

      // For each table, builds the expected TableInfo, reads the live one with TableInfo.read and
      // compares them with equals. The first mismatch returns false with a message naming the
      // table, its entity class, and the expected and found descriptions, so later tables are not
      // checked; only when all seven match does it return true with a null message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsPlace = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, SQL type, not-null flag, primary key position and default
        // value; id here is TEXT, not null, position 1, while every non-key column has position 0.
        _columnsPlace.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPlace.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsPlace.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        // The place location columns are expected nullable (false), matching the missing NOT NULL
        // in createAllTables, so a place may be stored without coordinates.
        _columnsPlace.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("radius", new TableInfo.Column("radius", "REAL", false, 0, null, 1));
        _columnsPlace.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("location_update_at", new TableInfo.Column("location_update_at", "INTEGER", false, 0, null, 1));
        _columnsPlace.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlace = new HashSet<TableInfo.Index>(1);
        _indicesPlace.add(new TableInfo.Index("index_place_id", true, Arrays.asList("id")));
        final TableInfo _infoPlace = new TableInfo("place", _columnsPlace, _foreignKeysPlace, _indicesPlace);
        // Reads the table's current columns, foreign keys and indices from the open database; a
        // missing table does not equal the expected info and so fails the check.
        final TableInfo _existingPlace = TableInfo.read(db, "place");
        if (!_infoPlace.equals(_existingPlace)) {
          return new RoomOpenHelper.ValidationResult(false, "place(com.evtadex.data.room.PlaceRoom).\n"
                  + " Expected:\n" + _infoPlace + "\n"
                  + " Found:\n" + _existingPlace);
        }
        final HashMap<String, TableInfo.Column> _columnsServerContact = new HashMap<String, TableInfo.Column>(11);
        _columnsServerContact.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // The expected default is the text NULL, mirroring the DEFAULT NULL clause in
        // createAllTables, not a Java null like the other columns.
        _columnsServerContact.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, "NULL", 1));
        _columnsServerContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("main_phone", new TableInfo.Column("main_phone", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("secondary_phone", new TableInfo.Column("secondary_phone", "TEXT", false, 0, null, 1));
        _columnsServerContact.put("other_phone", new TableInfo.Column("other_phone", "TEXT", false, 0, null, 1));
        _columnsServerContact.put("is_monitor", new TableInfo.Column("is_monitor", "INTEGER", true, 0, null, 1));
        _columnsServerContact.put("monitoring_count", new TableInfo.Column("monitoring_count", "INTEGER", true, 0, null, 1));
        _columnsServerContact.put("has_app_installed", new TableInfo.Column("has_app_installed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerContact = new HashSet<TableInfo.Index>(1);
        _indicesServerContact.add(new TableInfo.Index("index_server_contact_id", true, Arrays.asList("id")));
        final TableInfo _infoServerContact = new TableInfo("server_contact", _columnsServerContact, _foreignKeysServerContact, _indicesServerContact);
        final TableInfo _existingServerContact = TableInfo.read(db, "server_contact");
        if (!_infoServerContact.equals(_existingServerContact)) {
          return new RoomOpenHelper.ValidationResult(false, "server_contact(com.evtadex.data.room.ServerContactRoom).\n"
                  + " Expected:\n" + _infoServerContact + "\n"
                  + " Found:\n" + _existingServerContact);
        }
        final HashMap<String, TableInfo.Column> _columnsServerContactTemporalState = new HashMap<String, TableInfo.Column>(2);
        _columnsServerContactTemporalState.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServerContactTemporalState.put("pending_requests", new TableInfo.Column("pending_requests", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerContactTemporalState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerContactTemporalState = new HashSet<TableInfo.Index>(1);
        _indicesServerContactTemporalState.add(new TableInfo.Index("index_server_contact_temporal_state_id", true, Arrays.asList("id")));
        final TableInfo _infoServerContactTemporalState = new TableInfo("server_contact_temporal_state", _columnsServerContactTemporalState, _foreignKeysServerContactTemporalState, _indicesServerContactTemporalState);
        final TableInfo _existingServerContactTemporalState = TableInfo.read(db, "server_contact_temporal_state");
        if (!_infoServerContactTemporalState.equals(_existingServerContactTemporalState)) {
          return new RoomOpenHelper.ValidationResult(false, "server_contact_temporal_state(com.evtadex.data.room.ServerContactTemporalStateRoom).\n"
                  + " Expected:\n" + _infoServerContactTemporalState + "\n"
                  + " Found:\n" + _existingServerContactTemporalState);
        }
        final HashMap<String, TableInfo.Column> _columnsUserMonitoringUuid = new HashMap<String, TableInfo.Column>(3);
        _columnsUserMonitoringUuid.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserMonitoringUuid.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
        _columnsUserMonitoringUuid.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserMonitoringUuid = new HashSet<TableInfo.ForeignKey>(0);
        // Expects no indices at all, matching the CREATE TABLE for user_monitoring_uuid, which
        // creates none.
        final HashSet<TableInfo.Index> _indicesUserMonitoringUuid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserMonitoringUuid = new TableInfo("user_monitoring_uuid", _columnsUserMonitoringUuid, _foreignKeysUserMonitoringUuid, _indicesUserMonitoringUuid);
        final TableInfo _existingUserMonitoringUuid = TableInfo.read(db, "user_monitoring_uuid");
        if (!_infoUserMonitoringUuid.equals(_existingUserMonitoringUuid)) {
          return new RoomOpenHelper.ValidationResult(false, "user_monitoring_uuid(com.evtadex.data.room.UserMonitoringUuidRoom).\n"
                  + " Expected:\n" + _infoUserMonitoringUuid + "\n"
                  + " Found:\n" + _existingUserMonitoringUuid);
        }
        final HashMap<String, TableInfo.Column> _columnsUserMonitoring = new HashMap<String, TableInfo.Column>(5);
        // monitoring_token is the primary key column (position 1); the other four columns use
        // position 0.
        _columnsUserMonitoring.put("monitoring_token", new TableInfo.Column("monitoring_token", "TEXT", true, 1, null, 1));
        _columnsUserMonitoring.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsUserMonitoring.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUserMonitoring.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 0, null, 1));
        _columnsUserMonitoring.put("server_order", new TableInfo.Column("server_order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserMonitoring = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserMonitoring = new HashSet<TableInfo.Index>(1);
        _indicesUserMonitoring.add(new TableInfo.Index("index_user_monitoring_monitoring_token", true, Arrays.asList("monitoring_token")));
        final TableInfo _infoUserMonitoring = new TableInfo("user_monitoring", _columnsUserMonitoring, _foreignKeysUserMonitoring, _indicesUserMonitoring);
        final TableInfo _existingUserMonitoring = TableInfo.read(db, "user_monitoring");
        if (!_infoUserMonitoring.equals(_existingUserMonitoring)) {
          return new RoomOpenHelper.ValidationResult(false, "user_monitoring(com.evtadex.data.room.UserMonitoringRoom).\n"
                  + " Expected:\n" + _infoUserMonitoring + "\n"
                  + " Found:\n" + _existingUserMonitoring);
        }
        final HashMap<String, TableInfo.Column> _columnsHeatMapRequest = new HashMap<String, TableInfo.Column>(8);
        // Like heat_map_point, every column here is expected not null, matching the NOT NULL
        // clauses in createAllTables.
        _columnsHeatMapRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHeatMapRequest.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsHeatMapRequest.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("location_update_at", new TableInfo.Column("location_update_at", "INTEGER", true, 0, null, 1));
        _columnsHeatMapRequest.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeatMapRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeatMapRequest = new HashSet<TableInfo.Index>(1);
        _indicesHeatMapRequest.add(new TableInfo.Index("index_heat_map_request_id", true, Arrays.asList("id")));
        final TableInfo _infoHeatMapRequest = new TableInfo("heat_map_request", _columnsHeatMapRequest, _foreignKeysHeatMapRequest, _indicesHeatMapRequest);
        final TableInfo _existingHeatMapRequest = TableInfo.read(db, "heat_map_request");
        if (!_infoHeatMapRequest.equals(_existingHeatMapRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "heat_map_request(com.evtadex.data.room.HeatMapRequestRoom).\n"
                  + " Expected:\n" + _infoHeatMapRequest + "\n"
                  + " Found:\n" + _existingHeatMapRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsHeatMapPoint = new HashMap<String, TableInfo.Column>(8);
        _columnsHeatMapPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHeatMapPoint.put("heat_map_request_id", new TableInfo.Column("heat_map_request_id", "INTEGER", true, 0, null, 1));
        _columnsHeatMapPoint.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("location_update_at", new TableInfo.Column("location_update_at", "INTEGER", true, 0, null, 1));
        _columnsHeatMapPoint.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeatMapPoint = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, on-delete action, on-update action, local columns and
        // referenced columns; both actions are CASCADE, as in the CREATE TABLE for heat_map_point.
        _foreignKeysHeatMapPoint.add(new TableInfo.ForeignKey("heat_map_request", "CASCADE", "CASCADE", Arrays.asList("heat_map_request_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesHeatMapPoint = new HashSet<TableInfo.Index>(2);
        _indicesHeatMapPoint.add(new TableInfo.Index("index_heat_map_point_id", true, Arrays.asList("id")));
        // The second index is non-unique (false), since many points share one heat_map_request_id.
        _indicesHeatMapPoint.add(new TableInfo.Index("index_heat_map_point_heat_map_request_id", false, Arrays.asList("heat_map_request_id")));
        final TableInfo _infoHeatMapPoint = new TableInfo("heat_map_point", _columnsHeatMapPoint, _foreignKeysHeatMapPoint, _indicesHeatMapPoint);
        final TableInfo _existingHeatMapPoint = TableInfo.read(db, "heat_map_point");
        if (!_infoHeatMapPoint.equals(_existingHeatMapPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "heat_map_point(com.evtadex.data.room.HeatMapPointRoom).\n"
                  + " Expected:\n" + _infoHeatMapPoint + "\n"
                  + " Found:\n" + _existingHeatMapPoint);
        }
        // Reached only after all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aa3871b90bacab6f58c312f47aa496b5", "799f158ad81cd75721cd7953a4cf13af");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The database name comes from the configuration; with a null name the platform helper opens
    // an in-memory database instead of a file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  /**
   * Lists the same seven tables so observers are told when any of them change; there are no FTS
   * shadow tables or views to map, hence the two empty maps.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "place","server_contact","server_contact_temporal_state","user_monitoring_uuid","user_monitoring","heat_map_request","heat_map_point");
  }

  /**
   * Deletes every row from the seven tables while keeping the tables themselves, and throws via
   * assertNotMainThread if called on the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Opens or reuses the writable connection, which runs onOpen first when the database is not
    // yet open.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Foreign keys are always deferred here instead of being switched off
    final boolean _supportsDeferForeignKeys = true;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `place`");
      _db.execSQL("DELETE FROM `server_contact`");
      _db.execSQL("DELETE FROM `server_contact_temporal_state`");
      _db.execSQL("DELETE FROM `user_monitoring_uuid`");
      _db.execSQL("DELETE FROM `user_monitoring`");
      // With cascade on, this delete already removes every heat_map_point whose request it
      // removes, and the next statement clears any point rows that remain.
      _db.execSQL("DELETE FROM `heat_map_request`");
      _db.execSQL("DELETE FROM `heat_map_point`");
      // Marked successful only if all seven deletes ran; an exception skips this, and
      // endTransaction then rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete throws, so the transaction is always closed
      // before the cleanup steps.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so the file rebuild that reclaims the freed space
      // is skipped while an outer transaction opened by the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the PlaceRepository cached in serverContactDao, building a PlaceDao on first use. The
   * unlocked check is the fast path; the second check under the lock stops two threads that both
   * saw null from each building one, so every caller gets the same instance.
   */
  @Override
  public PlaceRepository contactDao() {
    if (serverContactDao != null) {
      return serverContactDao;
    } else {
      synchronized(this) {
        if(serverContactDao == null) {
          serverContactDao = new PlaceDao(this);
        }
        return serverContactDao;
      }
    }
  }

  /**
   * Returns the ServerContactRepository cached in serverContactTemporalStateDao, building a
   * ServerContactDao once with the same double-checked locking as contactDao().
   */
  @Override
  public ServerContactRepository monitoringDao() {
    if (serverContactTemporalStateDao != null) {
      return serverContactTemporalStateDao;
    } else {
      synchronized(this) {
        if(serverContactTemporalStateDao == null) {
          serverContactTemporalStateDao = new ServerContactDao(this);
        }
        return serverContactTemporalStateDao;
      }
    }
  }

  /**
   * Returns the HeatMapRepository cached in placeDao, building a HeatMapDaoImpl once with the same
   * double-checked locking as contactDao().
   */
  @Override
  public HeatMapRepository alertDao() {
    if (placeDao != null) {
      return placeDao;
    } else {
      synchronized(this) {
        if(placeDao == null) {
          placeDao = new HeatMapDaoImpl(this);
        }
        return placeDao;
      }
    }
  }

  /**
   * Returns the RepositoryBase cached in userMonitoringUuidDao, building a TemporalStateDao once
   * with the same double-checked locking as contactDao().
   */
  @Override
  public RepositoryBase syncDao() {
    if (userMonitoringUuidDao != null) {
      return userMonitoringUuidDao;
    } else {
      synchronized(this) {
        if(userMonitoringUuidDao == null) {
          userMonitoringUuidDao = new TemporalStateDao(this);
        }
        return userMonitoringUuidDao;
      }
    }
  }

  /**
   * Returns the UserMonitoringUuidRepository cached in heatMapRequestDao, building a UuidDao once
   * with the same double-checked locking as contactDao().
   */
  @Override
  public UserMonitoringUuidRepository userDao() {
    if (heatMapRequestDao != null) {
      return heatMapRequestDao;
    } else {
      synchronized(this) {
        if(heatMapRequestDao == null) {
          heatMapRequestDao = new UuidDao(this);
        }
        return heatMapRequestDao;
      }
    }
  }

  /**
   * Returns the UserMonitoringRepository cached in userMonitoringDao, building a UserMonitoringDao
   * once with the same double-checked locking as contactDao().
   */
  @Override
  public UserMonitoringRepository settingsDao() {
    if (userMonitoringDao != null) {
      return userMonitoringDao;
    } else {
      synchronized(this) {
        if(userMonitoringDao == null) {
          userMonitoringDao = new UserMonitoringDao(this);
        }
        return userMonitoringDao;
      }
    }
  }
}
