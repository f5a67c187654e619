/*
 * Stores place records in the SQLite table `place` through Room and reads them back as Place
 * models. Each Place is flattened into an Office row, whose GeoFix location takes six nullable
 * columns that the insert and update adapters write and loadPlaces rebuilds. The save helper tries
 * the update adapter first and falls back to insert. syncPlaces deletes rows whose ids are absent
 * from the list, saves each place, then reads the sorted table back. Every public method opens a
 * transaction around its work, and the helpers open nested ones that commit only when the outer
 * transaction does.
 */
package app.cache.repo;

import android.database.Cursor;

import com.evtadex.data.helper.SisterRoomDatabase;

import app.model.GeoFix;
import app.model.Office;
import app.cache.repo.mapper.PlaceMapper;
import app.model2.Place;
import app.result.Throwing;
import app.util.SisterUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaceDao extends PlaceRepository {
    public final androidx.room.RoomDatabase database;
    /**
     * Binds the ten columns in table order, from 1 for id to 10 for speed; under OR ABORT a
     * conflicting insert fails instead of replacing the existing row.
     */
    public final androidx.room.EntityInsertionAdapter<Office> insertAdapter;
    /**
     * Binds the same ten values, then the id a second time at position 11 for the WHERE clause.
     * Both positions read the same entity, so the SET clause writes the id back unchanged.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter<Office> updateAdapter;
    /**
     * Pooled single-row delete used by deletePlace, which must release every statement it
     * acquires.
     */
    public final androidx.room.SharedSQLiteStatement deleteStatement;

    public PlaceDao(SisterRoomDatabase database) {
        super(database);
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<Office>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Office entityToSave) {
                String value = entityToSave.id;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }

                value = entityToSave.name;
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }

                value = entityToSave.address;
                if (value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value);
                }

                value = entityToSave.image;
                if (value == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value);
                }

                // A null location is written as six NULLs, which loadPlaces reads back as a null
                // location. A non-null location writes all six fields, zeros included, so it never
                // round-trips to null.
                GeoFix location = entityToSave.location;
                if (location != null) {
                    statement.bindDouble(5, location.latitude);
                    statement.bindDouble(6, location.longitude);
                    statement.bindDouble(7, location.radius);
                    statement.bindDouble(8, location.altitude);
                    // The timestamp is the only integer column of the location; the others are
                    // bound as doubles.
                    statement.bindLong(9, location.locationUpdateAt);
                    statement.bindDouble(10, location.speed);
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                }

            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `place` (`id`,`name`,`address`,`image`,`latitude`,`longitude`,`radius`,`altitude`,`location_update_at`,`speed`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Office>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Office entityToSave) {
                String value = entityToSave.id;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }

                value = entityToSave.name;
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }

                value = entityToSave.address;
                if (value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value);
                }

                value = entityToSave.image;
                if (value == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value);
                }

                GeoFix location = entityToSave.location;
                if (location != null) {
                    statement.bindDouble(5, location.latitude);
                    statement.bindDouble(6, location.longitude);
                    statement.bindDouble(7, location.radius);
                    statement.bindDouble(8, location.altitude);
                    statement.bindLong(9, location.locationUpdateAt);
                    statement.bindDouble(10, location.speed);
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                }

                // WHERE `id` = ?
                value = entityToSave.id;
                // A null id matches no row in WHERE `id` = ?, so the update changes nothing and
                // save falls back to inserting.
                if (value == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value);
                }

            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `place` SET `id` = ?,`name` = ?,`address` = ?,`image` = ?,`latitude` = ?,`longitude` = ?,`radius` = ?,`altitude` = ?,`location_update_at` = ?,`speed` = ? WHERE `id` = ?";
            }
        };
        this.deleteStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM place WHERE id = ?";
            }
        };
    }

    // Updates the stored row; inserts it when no row was updated.
    public static Place save(PlaceDao dao, Place entityToSave) {
        try {
            PlaceMapper mapper = dao.placeMapper;
            // Name and address are unwrapped to their text and the location is mapped to a GeoFix
            // before any database call, so a failure while mapping leaves the table untouched.
            Office entity = new Office(entityToSave.getId(), entityToSave.getName().getText(), entityToSave.getAddress().getText(),
                    entityToSave.getImage(), mapper.getGeoPointMapper().toData(entityToSave.getLocation()));
            // Each adapter call runs in its own transaction, nested inside the caller's when
            // savePlace has already opened one.
            dao.database.assertNotMainThread();
            dao.database.beginTransaction();
            int updatedRows;
            try {
                updatedRows = dao.updateAdapter.handle(entity);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            // Any count other than one leads to an insert. For example, a new id "p7" updates 0
            // rows and is then inserted with all ten columns.
            if (updatedRows != 1) {
                dao.database.assertNotMainThread();
                dao.database.beginTransaction();
                long rowId;
                try {
                    rowId = dao.insertAdapter.insertAndReturnId(entity);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
                // A negative row id means the insert wrote no row, and that is turned into an
                // exception, so a returned place was stored.
                if (rowId < 0L) {
                    throw new Exception("Could not save " + entityToSave);
                }
            }
            return entityToSave;
        } catch (Throwable thrown) {
            // Checked and unchecked failures both leave unwrapped, so callers see the original
            // exception type even though save declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Deletes every place missing from the given list, then saves the given ones.
    public static Throwing syncPlaces(PlaceDao dao, List places) {
        // Only the ids are needed for the delete; the full places are saved afterwards.
        ArrayList<String> ids = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(places, 10));
        Iterator iterator = places.iterator();
        while (iterator.hasNext()) {
            ids.add(((Place) iterator.next()).getId());
        }
        dao.database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM place WHERE id NOT IN (");
        // One placeholder is added per id. For ids "a" and "b" the SQL becomes DELETE FROM place
        // WHERE id NOT IN (?,?), with "a" bound at 1 and "b" at 2. With an empty list SQLite
        // accepts NOT IN (), which deletes every row.
        androidx.room.util.StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        // Compiled fresh on each call, since the number of placeholders changes with the list size
        // and a pooled shared statement could not hold it.
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(sql);
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }
            index++;
        }
        // The delete runs before the saves so that only rows for the given ids remain; save then
        // updates them or inserts the new ones.
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        Iterator placeIterator = places.iterator();
        while (placeIterator.hasNext()) {
            // Each savePlace opens one more nested transaction, so one failing save rolls back the
            // whole replacePlaces call, the delete included.
            dao.savePlace((Place) placeIterator.next());
        }
        // Returns the table as read back, sorted by loadPlaces, rather than the input list.
        return dao.observePlaces();
    }

    public static Throwing loadPlaces(PlaceDao dao) {
        PlaceMapper mapper = dao.placeMapper;
        // Sorts case-insensitively by name and breaks ties by id, so places with equal names keep
        // a stable order. The query takes zero bound arguments.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT `latitude`, `longitude`, `radius`, `altitude`, `location_update_at`, `speed`, `place`.`id` AS `id`, `place`.`name` AS `name`, `place`.`address` AS `address`, `place`.`image` AS `image` FROM place\n        ORDER BY name COLLATE NOCASE ASC, id ASC\n        ",
                0);
        dao.database.assertNotMainThread();
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, query, false, null);
        ArrayList<Office> entities;
        try {
            int latitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int radiusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int altitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int updateAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "location_update_at");
            int speedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "speed");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int addressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            // Sized to the row count so the list does not grow while it is filled.
            entities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String address = cursor.getString(addressIndex);
                String image = cursor.getString(imageIndex);
                GeoFix location;
                // The embedded location is absent only when all of its columns are null.
                if (cursor.isNull(latitudeIndex) && cursor.isNull(longitudeIndex) && cursor.isNull(radiusIndex)
                        && cursor.isNull(altitudeIndex) && cursor.isNull(updateAtIndex) && cursor.isNull(speedIndex)) {
                    location = null;
                } else {
                    double latitude = cursor.getDouble(latitudeIndex);
                    double longitude = cursor.getDouble(longitudeIndex);
                    // Radius and speed are read as floats, while latitude, longitude and altitude
                    // stay doubles, matching the GeoFix constructor.
                    float radius = cursor.getFloat(radiusIndex);
                    double altitude = cursor.getDouble(altitudeIndex);
                    long locationUpdateAt = cursor.getLong(updateAtIndex);
                    float speed = cursor.getFloat(speedIndex);
                    location = new GeoFix(latitude, longitude, radius, altitude, locationUpdateAt, speed);
                }
                entities.add(new Office(id, name, address, image, location));
            }
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so a missing
            // column or a read error does not leak either.
            cursor.close();
            query.release();
        }
        // The mapper turns each Office row into a Place, keeping the sorted order of the rows.
        ArrayList places = SisterUtilsKt.toTypeList(mapper, entities);
        return new Throwing<>(places);
    }

    @Override
    public Throwing<List<Place>> observePlaces() {
        // The read runs inside a transaction, so it sees one consistent state of the table.
        this.database.beginTransaction();

        Throwing places;
        try {
            places = loadPlaces(this);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return places;
    }

    public Place savePlace(Place place) {
        // Wrapping save here makes its update and its fallback insert commit together or not at
        // all.
        this.database.beginTransaction();

        try {
            save(this, place);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return place;
    }

    /**
     * Replaces the stored places with the given ones and returns them as read back, sorted.
     */
    public Throwing<List<Place>> replacePlaces(List<Place> places) {
        // The delete, every save and the final read share this transaction, so callers never see a
        // partially replaced table.
        this.database.beginTransaction();

        Throwing result;
        try {
            result = syncPlaces(this, places);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Removes the stored row of the place; true when a row was deleted.
     */
    public Throwing<Boolean> deletePlace(String id) {
        // Fails fast on the main thread before a pooled statement is taken, so nothing needs
        // releasing on that path.
        this.database.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindString(1, id);
        this.database.beginTransaction();
        try {
            int deletedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            // Returning inside try still runs the finally block, which ends the transaction and
            // hands the statement back to the pool. The result is true only when at least one row
            // was removed.
            return new Throwing<>(deletedRows > 0);
        } finally {
            this.database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast passes any
        // Throwable through unchanged. The declared return type only lets callers write throw; the
        // method never returns normally.
        throw (T) thrown;
    }
}
