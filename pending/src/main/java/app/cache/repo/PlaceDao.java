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

/**
 * Both statements name every column of place, with the location fields flattened into six columns.
 * A new column must be added to the insert, the update and the select in loadPlaces alike.
 */
public final class PlaceDao extends PlaceRepository {
    public final x.x.g database;
    public final x.x.c<Office> insertAdapter;
    public final x.x.b<Office> updateAdapter;
    public final x.x.k deleteStatement;

    public PlaceDao(SisterRoomDatabase database) {
        super(database);
        this.database = database;
        this.insertAdapter = new x.x.c<Office>(database) {
            @Override
            public void d(x.z.a.f.f statement, Office entityToSave) {
                // Indexes 1 to 10 must follow the column order in the INSERT text returned below.
                // Reordering either side shifts values into the wrong columns.
                String value = entityToSave.id;
                if (value == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, value);
                }

                value = entityToSave.name;
                if (value == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value);
                }

                value = entityToSave.address;
                if (value == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, value);
                }

                value = entityToSave.image;
                if (value == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindString(4, value);
                }

                // The six location columns are written together: either all from the fix or all
                // null. Loading relies on this, treating the location as absent only when all six
                // are null.
                GeoFix location = entityToSave.location;
                if (location != null) {
                    statement.f.bindDouble(5, location.latitude);
                    statement.f.bindDouble(6, location.longitude);
                    statement.f.bindDouble(7, location.radius);
                    statement.f.bindDouble(8, location.altitude);
                    statement.f.bindLong(9, location.locationUpdateAt);
                    statement.f.bindDouble(10, location.speed);
                } else {
                    statement.f.bindNull(5);
                    statement.f.bindNull(6);
                    statement.f.bindNull(7);
                    statement.f.bindNull(8);
                    statement.f.bindNull(9);
                    statement.f.bindNull(10);
                }

            }

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `place` (`id`,`name`,`address`,`image`,`latitude`,`longitude`,`radius`,`altitude`,`location_update_at`,`speed`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new x.x.b<Office>(database) {
            @Override
            public void d(x.z.a.f.f statement, Office entityToSave) {
                String value = entityToSave.id;
                if (value == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, value);
                }

                value = entityToSave.name;
                if (value == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value);
                }

                value = entityToSave.address;
                if (value == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, value);
                }

                value = entityToSave.image;
                if (value == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindString(4, value);
                }

                GeoFix location = entityToSave.location;
                if (location != null) {
                    statement.f.bindDouble(5, location.latitude);
                    statement.f.bindDouble(6, location.longitude);
                    statement.f.bindDouble(7, location.radius);
                    statement.f.bindDouble(8, location.altitude);
                    statement.f.bindLong(9, location.locationUpdateAt);
                    statement.f.bindDouble(10, location.speed);
                } else {
                    statement.f.bindNull(5);
                    statement.f.bindNull(6);
                    statement.f.bindNull(7);
                    statement.f.bindNull(8);
                    statement.f.bindNull(9);
                    statement.f.bindNull(10);
                }

                // WHERE `id` = ?
                value = entityToSave.id;
                if (value == null) {
                    statement.f.bindNull(11);
                } else {
                    statement.f.bindString(11, value);
                }

            }

            @Override
            public String b() {
                return "UPDATE OR ABORT `place` SET `id` = ?,`name` = ?,`address` = ?,`image` = ?,`latitude` = ?,`longitude` = ?,`radius` = ?,`altitude` = ?,`location_update_at` = ?,`speed` = ? WHERE `id` = ?";
            }
        };
        this.deleteStatement = new x.x.k(database) {
            @Override
            public String b() {
                return "DELETE FROM place WHERE id = ?";
            }
        };
    }

    // Updates the stored row; inserts it when no row was updated.
    public static Place save(PlaceDao dao, Place entityToSave) {
        try {
            PlaceMapper mapper = dao.mapper;
            // The name and address wrappers are dereferenced here, so a place with a null name or
            // address fails before anything is written.
            Office entity = new Office(entityToSave.id, entityToSave.name.value, entityToSave.address.value,
                    entityToSave.image, mapper.locationMapper.toEntity(entityToSave.location));
            dao.database.b();
            dao.database.c();
            int updatedRows;
            try {
                updatedRows = dao.updateAdapter.e(entity);
                dao.database.l();
            } finally {
                dao.database.h();
            }
            // Any count other than one, normally zero when no row has this id, falls through to an
            // insert. Because the insert aborts on a conflict, a duplicate id that the update
            // missed surfaces as a failure, not a second row.
            if (updatedRows != 1) {
                dao.database.b();
                dao.database.c();
                long rowId;
                try {
                    rowId = dao.insertAdapter.e(entity);
                    dao.database.l();
                } finally {
                    dao.database.h();
                }
                // A negative row id means nothing was written. The exception is rethrown unchanged
                // by the catch below.
                if (rowId < 0L) {
                    throw new Exception("Could not save " + entityToSave);
                }
            }
            return entityToSave;
        } catch (Throwable thrown) {
            // The helper never returns. Writing throw only lets the compiler accept the missing
            // return, and the original Throwable reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Deletes every place missing from the given list, then saves the given ones.
    public static Throwing syncPlaces(PlaceDao dao, List places) {
        ArrayList<String> ids = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(places, 10));
        Iterator iterator = places.iterator();
        while (iterator.hasNext()) {
            ids.add(((Place) iterator.next()).id);
        }
        // Stale rows are removed before the given places are saved. Each place is then saved
        // through savePlace, one at a time.
        dao.database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM place WHERE id NOT IN (");
        x.x.m.c.a(builder, ids.size());
        String sql = builder.append(")").toString();
        x.z.a.f.f statement = dao.database.e(sql);
        // Parameters are bound from index 1 in list order, one per id, so their number must equal
        // ids.size() as passed above.
        int index = 1;
        for (String id : ids) {
            // If any id is null, NOT IN compares against NULL and is never true under SQL rules,
            // so no row is deleted.
            if (id == null) {
                statement.f.bindNull(index);
            } else {
                statement.f.bindString(index, id);
            }
            index++;
        }
        dao.database.c();
        try {
            statement.a();
            dao.database.l();
        } finally {
            dao.database.h();
        }
        Iterator placeIterator = places.iterator();
        while (placeIterator.hasNext()) {
            dao.savePlace((Place) placeIterator.next());
        }
        return dao.observePlaces();
    }

    public static Throwing loadPlaces(PlaceDao dao) {
        PlaceMapper mapper = dao.mapper;
        // Sorting is case-insensitive by name, and ties are broken by id, so places with equal
        // names keep a stable order.
        x.x.i query = x.x.i.c("\n        SELECT `latitude`, `longitude`, `radius`, `altitude`, `location_update_at`, `speed`, `place`.`id` AS `id`, `place`.`name` AS `name`, `place`.`address` AS `address`, `place`.`image` AS `image` FROM place\n        ORDER BY name COLLATE NOCASE ASC, id ASC\n        ",
                0);
        dao.database.b();
        Cursor cursor = x.x.m.b.a(dao.database, query, false, null);
        ArrayList<Office> entities;
        try {
            int latitudeIndex = x.w.a.h(cursor, "latitude");
            int longitudeIndex = x.w.a.h(cursor, "longitude");
            int radiusIndex = x.w.a.h(cursor, "radius");
            int altitudeIndex = x.w.a.h(cursor, "altitude");
            int updateAtIndex = x.w.a.h(cursor, "location_update_at");
            int speedIndex = x.w.a.h(cursor, "speed");
            int idIndex = x.w.a.h(cursor, "id");
            int nameIndex = x.w.a.h(cursor, "name");
            int addressIndex = x.w.a.h(cursor, "address");
            int imageIndex = x.w.a.h(cursor, "image");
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
                    // Radius and speed are written with bindDouble but read back as floats here,
                    // which narrows the stored value.
                    float radius = cursor.getFloat(radiusIndex);
                    double altitude = cursor.getDouble(altitudeIndex);
                    long locationUpdateAt = cursor.getLong(updateAtIndex);
                    float speed = cursor.getFloat(speedIndex);
                    location = new GeoFix(latitude, longitude, radius, altitude, locationUpdateAt, speed);
                }
                entities.add(new Office(id, name, address, image, location));
            }
        } finally {
            // The cursor is closed here even when reading a row throws.
            cursor.close();
            query.i();
        }
        // Each stored entity is mapped back to a Place by the dao's mapper, keeping the sorted
        // order.
        ArrayList places = SisterUtilsKt.toTypeList(mapper, entities);
        return new Throwing<>(places);
    }

    @Override
    public Throwing<List<Place>> observePlaces() {
        this.database.c();

        Throwing places;
        try {
            places = loadPlaces(this);
            this.database.l();
        } finally {
            this.database.h();
        }

        return places;
    }

    /**
     * The argument itself is returned, not a copy read back from the table.
     */
    public Place savePlace(Place place) {
        this.database.c();

        try {
            save(this, place);
            this.database.l();
        } finally {
            this.database.h();
        }

        return place;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
