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

import x.x.f;
import x.x.h;
import x.x.m.d;

/**
 * Concrete database. It creates and checks seven tables, empties them all in d(), and hands out
 * one lazily built repository per accessor. Field names do not match what they hold; each accessor
 * comment says which field it uses.
 */
public final class SisterRoomDatabase_Impl extends SisterRoomDatabase {
  public volatile HeatMapRepository placeDao;

  public volatile PlaceRepository serverContactDao;

  public volatile ServerContactRepository serverContactTemporalStateDao;

  public volatile RepositoryBase userMonitoringUuidDao;

  public volatile UserMonitoringUuidRepository heatMapRequestDao;

  public volatile UserMonitoringRepository userMonitoringDao;

  @Override
  public x.z.a.c g(x.x.a configuration) {
    final h openHelper = new h(configuration, new h.a(8) {
      @Override
      public void a(x.z.a.b db) {
        final x.z.a.f.a _frameworkDb = (x.z.a.f.a) db;
        // IF NOT EXISTS lets these statements run against a file that already has the table
        // without raising an error.
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `place` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `image` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `radius` REAL, `altitude` REAL, `location_update_at` INTEGER, `speed` REAL, PRIMARY KEY(`id`))");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_place_id` ON `place` (`id`)");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `server_contact` (`id` TEXT NOT NULL, `user_id` TEXT DEFAULT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `email` TEXT NOT NULL, `main_phone` TEXT NOT NULL, `secondary_phone` TEXT, `other_phone` TEXT, `is_monitor` INTEGER NOT NULL, `monitoring_count` INTEGER NOT NULL, `has_app_installed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_server_contact_id` ON `server_contact` (`id`)");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `server_contact_temporal_state` (`id` TEXT NOT NULL, `pending_requests` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_server_contact_temporal_state_id` ON `server_contact_temporal_state` (`id`)");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `user_monitoring_uuid` (`id` TEXT NOT NULL, `uuid` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `user_monitoring` (`monitoring_token` TEXT NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT, `msisdn` TEXT NOT NULL, `server_order` INTEGER NOT NULL, PRIMARY KEY(`monitoring_token`))");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_monitoring_monitoring_token` ON `user_monitoring` (`monitoring_token`)");
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted requests, so a freed id is
        // never given to a new request.
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `heat_map_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `altitude` REAL NOT NULL, `location_update_at` INTEGER NOT NULL, `speed` REAL NOT NULL)");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_heat_map_request_id` ON `heat_map_request` (`id`)");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS `heat_map_point` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `heat_map_request_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `altitude` REAL NOT NULL, `location_update_at` INTEGER NOT NULL, `speed` REAL NOT NULL, FOREIGN KEY(`heat_map_request_id`) REFERENCES `heat_map_request`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _frameworkDb.f.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_heat_map_point_id` ON `heat_map_point` (`id`)");
        // Without this non-unique index on the child column, each cascade from heat_map_request
        // would scan the whole heat_map_point table.
        _frameworkDb.f.execSQL("CREATE INDEX IF NOT EXISTS `index_heat_map_point_heat_map_request_id` ON `heat_map_point` (`heat_map_request_id`)");
        _frameworkDb.f.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _frameworkDb.f.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa3871b90bacab6f58c312f47aa496b5')");
      }

      @Override
      public h.b b(x.z.a.b db) {
        // Each block builds the expected shape of one table and compares it with what the file
        // holds. The first mismatch returns a failed result with both shapes in the text, and the
        // remaining tables are not checked.
        final HashMap<String, d.a> _columnsPlace = new HashMap<String, d.a>(10);
        _columnsPlace.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsPlace.put("name", new d.a("name", "TEXT", true, 0, null, 1));
        _columnsPlace.put("address", new d.a("address", "TEXT", true, 0, null, 1));
        _columnsPlace.put("image", new d.a("image", "TEXT", true, 0, null, 1));
        _columnsPlace.put("latitude", new d.a("latitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("longitude", new d.a("longitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("radius", new d.a("radius", "REAL", false, 0, null, 1));
        _columnsPlace.put("altitude", new d.a("altitude", "REAL", false, 0, null, 1));
        _columnsPlace.put("location_update_at", new d.a("location_update_at", "INTEGER", false, 0, null, 1));
        _columnsPlace.put("speed", new d.a("speed", "REAL", false, 0, null, 1));
        final HashSet<d.b> _foreignKeysPlace = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesPlace = new HashSet<d.d_2>(1);
        _indicesPlace.add(new d.d_2("index_place_id", true, Arrays.asList("id")));
        final d _infoPlace = new d("place", _columnsPlace, _foreignKeysPlace, _indicesPlace);
        final d _existingPlace = d.a(db, "place");
        if (!_infoPlace.equals(_existingPlace)) {
          return new h.b(false, "place(com.evtadex.data.room.PlaceRoom).\n"
                  + " Expected:\n" + _infoPlace + "\n"
                  + " Found:\n" + _existingPlace);
        }
        final HashMap<String, d.a> _columnsServerContact = new HashMap<String, d.a>(11);
        _columnsServerContact.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsServerContact.put("user_id", new d.a("user_id", "TEXT", false, 0, "NULL", 1));
        _columnsServerContact.put("name", new d.a("name", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("label", new d.a("label", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("email", new d.a("email", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("main_phone", new d.a("main_phone", "TEXT", true, 0, null, 1));
        _columnsServerContact.put("secondary_phone", new d.a("secondary_phone", "TEXT", false, 0, null, 1));
        _columnsServerContact.put("other_phone", new d.a("other_phone", "TEXT", false, 0, null, 1));
        _columnsServerContact.put("is_monitor", new d.a("is_monitor", "INTEGER", true, 0, null, 1));
        _columnsServerContact.put("monitoring_count", new d.a("monitoring_count", "INTEGER", true, 0, null, 1));
        _columnsServerContact.put("has_app_installed", new d.a("has_app_installed", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysServerContact = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesServerContact = new HashSet<d.d_2>(1);
        _indicesServerContact.add(new d.d_2("index_server_contact_id", true, Arrays.asList("id")));
        final d _infoServerContact = new d("server_contact", _columnsServerContact, _foreignKeysServerContact, _indicesServerContact);
        final d _existingServerContact = d.a(db, "server_contact");
        if (!_infoServerContact.equals(_existingServerContact)) {
          return new h.b(false, "server_contact(com.evtadex.data.room.ServerContactRoom).\n"
                  + " Expected:\n" + _infoServerContact + "\n"
                  + " Found:\n" + _existingServerContact);
        }
        final HashMap<String, d.a> _columnsServerContactTemporalState = new HashMap<String, d.a>(2);
        _columnsServerContactTemporalState.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsServerContactTemporalState.put("pending_requests", new d.a("pending_requests", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysServerContactTemporalState = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesServerContactTemporalState = new HashSet<d.d_2>(1);
        _indicesServerContactTemporalState.add(new d.d_2("index_server_contact_temporal_state_id", true, Arrays.asList("id")));
        final d _infoServerContactTemporalState = new d("server_contact_temporal_state", _columnsServerContactTemporalState, _foreignKeysServerContactTemporalState, _indicesServerContactTemporalState);
        final d _existingServerContactTemporalState = d.a(db, "server_contact_temporal_state");
        if (!_infoServerContactTemporalState.equals(_existingServerContactTemporalState)) {
          return new h.b(false, "server_contact_temporal_state(com.evtadex.data.room.ServerContactTemporalStateRoom).\n"
                  + " Expected:\n" + _infoServerContactTemporalState + "\n"
                  + " Found:\n" + _existingServerContactTemporalState);
        }
        final HashMap<String, d.a> _columnsUserMonitoringUuid = new HashMap<String, d.a>(3);
        _columnsUserMonitoringUuid.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsUserMonitoringUuid.put("uuid", new d.a("uuid", "TEXT", true, 0, null, 1));
        _columnsUserMonitoringUuid.put("last_updated", new d.a("last_updated", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysUserMonitoringUuid = new HashSet<d.b>(0);
        // Empty on purpose, because no CREATE INDEX is issued for user_monitoring_uuid.
        final HashSet<d.d_2> _indicesUserMonitoringUuid = new HashSet<d.d_2>(0);
        final d _infoUserMonitoringUuid = new d("user_monitoring_uuid", _columnsUserMonitoringUuid, _foreignKeysUserMonitoringUuid, _indicesUserMonitoringUuid);
        final d _existingUserMonitoringUuid = d.a(db, "user_monitoring_uuid");
        if (!_infoUserMonitoringUuid.equals(_existingUserMonitoringUuid)) {
          return new h.b(false, "user_monitoring_uuid(com.evtadex.data.room.UserMonitoringUuidRoom).\n"
                  + " Expected:\n" + _infoUserMonitoringUuid + "\n"
                  + " Found:\n" + _existingUserMonitoringUuid);
        }
        final HashMap<String, d.a> _columnsUserMonitoring = new HashMap<String, d.a>(5);
        _columnsUserMonitoring.put("monitoring_token", new d.a("monitoring_token", "TEXT", true, 1, null, 1));
        _columnsUserMonitoring.put("username", new d.a("username", "TEXT", true, 0, null, 1));
        _columnsUserMonitoring.put("avatar", new d.a("avatar", "TEXT", false, 0, null, 1));
        _columnsUserMonitoring.put("msisdn", new d.a("msisdn", "TEXT", true, 0, null, 1));
        _columnsUserMonitoring.put("server_order", new d.a("server_order", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysUserMonitoring = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesUserMonitoring = new HashSet<d.d_2>(1);
        _indicesUserMonitoring.add(new d.d_2("index_user_monitoring_monitoring_token", true, Arrays.asList("monitoring_token")));
        final d _infoUserMonitoring = new d("user_monitoring", _columnsUserMonitoring, _foreignKeysUserMonitoring, _indicesUserMonitoring);
        final d _existingUserMonitoring = d.a(db, "user_monitoring");
        if (!_infoUserMonitoring.equals(_existingUserMonitoring)) {
          return new h.b(false, "user_monitoring(com.evtadex.data.room.UserMonitoringRoom).\n"
                  + " Expected:\n" + _infoUserMonitoring + "\n"
                  + " Found:\n" + _existingUserMonitoring);
        }
        final HashMap<String, d.a> _columnsHeatMapRequest = new HashMap<String, d.a>(8);
        _columnsHeatMapRequest.put("id", new d.a("id", "INTEGER", true, 1, null, 1));
        _columnsHeatMapRequest.put("timestamp", new d.a("timestamp", "INTEGER", true, 0, null, 1));
        _columnsHeatMapRequest.put("latitude", new d.a("latitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("longitude", new d.a("longitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("radius", new d.a("radius", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("altitude", new d.a("altitude", "REAL", true, 0, null, 1));
        _columnsHeatMapRequest.put("location_update_at", new d.a("location_update_at", "INTEGER", true, 0, null, 1));
        _columnsHeatMapRequest.put("speed", new d.a("speed", "REAL", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysHeatMapRequest = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesHeatMapRequest = new HashSet<d.d_2>(1);
        _indicesHeatMapRequest.add(new d.d_2("index_heat_map_request_id", true, Arrays.asList("id")));
        final d _infoHeatMapRequest = new d("heat_map_request", _columnsHeatMapRequest, _foreignKeysHeatMapRequest, _indicesHeatMapRequest);
        final d _existingHeatMapRequest = d.a(db, "heat_map_request");
        if (!_infoHeatMapRequest.equals(_existingHeatMapRequest)) {
          return new h.b(false, "heat_map_request(com.evtadex.data.room.HeatMapRequestRoom).\n"
                  + " Expected:\n" + _infoHeatMapRequest + "\n"
                  + " Found:\n" + _existingHeatMapRequest);
        }
        final HashMap<String, d.a> _columnsHeatMapPoint = new HashMap<String, d.a>(8);
        _columnsHeatMapPoint.put("id", new d.a("id", "INTEGER", true, 1, null, 1));
        _columnsHeatMapPoint.put("heat_map_request_id", new d.a("heat_map_request_id", "INTEGER", true, 0, null, 1));
        _columnsHeatMapPoint.put("latitude", new d.a("latitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("longitude", new d.a("longitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("radius", new d.a("radius", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("altitude", new d.a("altitude", "REAL", true, 0, null, 1));
        _columnsHeatMapPoint.put("location_update_at", new d.a("location_update_at", "INTEGER", true, 0, null, 1));
        _columnsHeatMapPoint.put("speed", new d.a("speed", "REAL", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysHeatMapPoint = new HashSet<d.b>(1);
        _foreignKeysHeatMapPoint.add(new d.b("heat_map_request", "CASCADE", "CASCADE", Arrays.asList("heat_map_request_id"), Arrays.asList("id")));
        final HashSet<d.d_2> _indicesHeatMapPoint = new HashSet<d.d_2>(2);
        _indicesHeatMapPoint.add(new d.d_2("index_heat_map_point_id", true, Arrays.asList("id")));
        _indicesHeatMapPoint.add(new d.d_2("index_heat_map_point_heat_map_request_id", false, Arrays.asList("heat_map_request_id")));
        final d _infoHeatMapPoint = new d("heat_map_point", _columnsHeatMapPoint, _foreignKeysHeatMapPoint, _indicesHeatMapPoint);
        final d _existingHeatMapPoint = d.a(db, "heat_map_point");
        if (!_infoHeatMapPoint.equals(_existingHeatMapPoint)) {
          return new h.b(false, "heat_map_point(com.evtadex.data.room.HeatMapPointRoom).\n"
                  + " Expected:\n" + _infoHeatMapPoint + "\n"
                  + " Found:\n" + _existingHeatMapPoint);
        }
        // Reached only when all seven tables matched.
        return new h.b(true, null);
      }
    }, "aa3871b90bacab6f58c312f47aa496b5", "799f158ad81cd75721cd7953a4cf13af");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // This check comes after openHelper is built, so a missing context throws
    // IllegalArgumentException before any file is opened.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final x.z.a.c.b _sqliteConfig = new x.z.a.c.b(_context, _name, openHelper);
    final x.z.a.c _db = configuration.a.a(_sqliteConfig);
    return _db;
  }

  /**
   * No shadow tables and no views exist, so both maps stay empty. The seven names must match the
   * tables created above.
   */
  @Override
  public f f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f(this, _shadowTablesMap, _viewTables, "place","server_contact","server_contact_temporal_state","user_monitoring_uuid","user_monitoring","heat_map_request","heat_map_point");
  }

  /**
   * Empties every table while keeping the schema.
   */
  @Override
  public void d() {
    super.a();
    final x.z.a.b _db = c.b();
    // Foreign keys are always deferred here instead of being switched off
    final boolean _supportsDeferForeignKeys = true;
    try {
      if (!_supportsDeferForeignKeys) {
        ((x.z.a.f.a) _db).f.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Foreign-key checks are deferred after super.c() and before the deletes. This allows
      // heat_map_request to be cleared before heat_map_point without a constraint error in
      // between. The check then applies to the end state, where both tables are empty.
      super.c();
      if (_supportsDeferForeignKeys) {
        ((x.z.a.f.a) _db).f.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `place`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `server_contact`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `server_contact_temporal_state`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `user_monitoring_uuid`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `user_monitoring`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `heat_map_request`");
      ((x.z.a.f.a) _db).f.execSQL("DELETE FROM `heat_map_point`");
      // Reached only if every DELETE succeeded. A failure skips this and goes straight to the
      // finally block.
      super.l();
    } finally {
      // Runs even when a DELETE throws, so the cleanup below always follows super.c().
      super.h();
      if (!_supportsDeferForeignKeys) {
        ((x.z.a.f.a) _db).f.execSQL("PRAGMA foreign_keys = TRUE");
      }
      ((x.z.a.f.a) _db).c(new x.z.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      // VACUUM rebuilds the file to reclaim the freed pages. It runs only when b() returns false.
      if (!((x.z.a.f.a) _db).b()) {
        ((x.z.a.f.a) _db).f.execSQL("VACUUM");
      }
    }
  }

  /**
   * Caches a PlaceDao in the field named serverContactDao. The unsynchronized first read avoids
   * taking the lock once the field is set. The second read inside the lock stops two threads from
   * each building an instance. volatile lets other threads see the finished object.
   */
  @Override
  public PlaceRepository placeRepository() {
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
   * Same lazy pattern, caching a ServerContactDao in serverContactTemporalStateDao.
   */
  @Override
  public ServerContactRepository serverContactRepository() {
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
   * Same lazy pattern, caching a HeatMapDaoImpl in placeDao.
   */
  @Override
  public HeatMapRepository heatMapRepository() {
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
   * Same lazy pattern, caching a TemporalStateDao in userMonitoringUuidDao.
   */
  @Override
  public RepositoryBase repositoryBase() {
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
   * Same lazy pattern, caching a UuidDao in heatMapRequestDao.
   */
  @Override
  public UserMonitoringUuidRepository userMonitoringUuidRepository() {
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
   * Same lazy pattern, caching a UserMonitoringDao in userMonitoringDao.
   */
  @Override
  public UserMonitoringRepository userMonitoringRepository() {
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
