package app.cache.repo;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evtadex.data.helper.SisterRoomDatabase;
import com.evtadex.data.room.HeatMapRequestRoom;

import app.cache.repo.mapper.GeoPointMapper;
import app.model.GeoFix;
import app.model2.GeoPoint;
import app.model2.HeatMapRequest;
import app.result.Throwing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes heat_map_request and its heat_map_point rows; deleting a request deletes its
 * points through the foreign key's cascade.
 */
public final class HeatMapDaoImpl extends HeatMapRepository {
    public final RoomDatabase database;

    public HeatMapDaoImpl(SisterRoomDatabase database) {
        super(database);
        this.database = database;
    }

    @Override
    public Throwing<HeatMapRequest> insertHeatMap(HeatMapRequest heatMapRequest, long pruneBefore, int maxRequests) {
        GeoPointMapper mapper = heatMapMapper.getGeoPointMapper();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            SupportSQLiteStatement prune = database.compileStatement("DELETE FROM heat_map_request WHERE timestamp < ?");
            prune.bindLong(1, pruneBefore);
            prune.executeUpdateDelete();
            closeStatement(prune);
            SupportSQLiteStatement insertRequest = database.compileStatement(
                    "INSERT INTO `heat_map_request` (`timestamp`,`latitude`,`longitude`,`radius`,`altitude`,`location_update_at`,`speed`) VALUES (?,?,?,?,?,?,?)");
            insertRequest.bindLong(1, heatMapRequest.timestamp);
            bindLocation(insertRequest, 2, mapper.toData(heatMapRequest.requestGeoPoint));
            long requestId = insertRequest.executeInsert();
            closeStatement(insertRequest);
            SupportSQLiteStatement insertPoint = database.compileStatement(
                    "INSERT INTO `heat_map_point` (`heat_map_request_id`,`latitude`,`longitude`,`radius`,`altitude`,`location_update_at`,`speed`) VALUES (?,?,?,?,?,?,?)");
            for (GeoPoint point : heatMapRequest.resultGeoPoints) {
                insertPoint.bindLong(1, requestId);
                bindLocation(insertPoint, 2, mapper.toData(point));
                insertPoint.executeInsert();
            }
            closeStatement(insertPoint);
            SupportSQLiteStatement trim = database.compileStatement(
                    "DELETE FROM heat_map_request WHERE id NOT IN (SELECT id FROM heat_map_request ORDER BY timestamp DESC, id DESC LIMIT ?)");
            trim.bindLong(1, maxRequests);
            trim.executeUpdateDelete();
            closeStatement(trim);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return new Throwing<>(heatMapRequest);
    }

    @Override
    public List<HeatMapRequestRoom> findAllHeatMaps(long since) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `id`, `timestamp`, `latitude`, `longitude`, `radius`, `altitude`, `location_update_at`, `speed` FROM heat_map_request WHERE timestamp >= ? ORDER BY id ASC", 1);
        query.bindLong(1, since);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<HeatMapRequestRoom> requests = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                requests.add(new HeatMapRequestRoom(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")), readLocation(cursor)));
            }
            return requests;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Throwing<HeatMapRequest> findHeatMapById(long id) {
        GeoPointMapper mapper = heatMapMapper.getGeoPointMapper();
        RoomSQLiteQuery requestQuery = RoomSQLiteQuery.acquire(
                "SELECT `timestamp`, `latitude`, `longitude`, `radius`, `altitude`, `location_update_at`, `speed` FROM heat_map_request WHERE id = ?", 1);
        requestQuery.bindLong(1, id);
        RoomSQLiteQuery pointQuery = RoomSQLiteQuery.acquire(
                "SELECT `latitude`, `longitude`, `radius`, `altitude`, `location_update_at`, `speed` FROM heat_map_point WHERE heat_map_request_id = ? ORDER BY id ASC", 1);
        pointQuery.bindLong(1, id);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, requestQuery, false, null);
        long timestamp;
        GeoPoint requestPoint;
        try {
            if (!cursor.moveToFirst()) {
                return new Throwing<>(null);
            }
            timestamp = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp"));
            requestPoint = mapper.map(readLocation(cursor));
        } finally {
            cursor.close();
            requestQuery.release();
        }
        cursor = DBUtil.query(database, pointQuery, false, null);
        List<GeoPoint> points = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                points.add(mapper.map(readLocation(cursor)));
            }
        } finally {
            cursor.close();
            pointQuery.release();
        }
        return new Throwing<>(new HeatMapRequest(timestamp, requestPoint, points));
    }

    private static void closeStatement(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
            // Nothing useful to do if releasing the statement fails.
        }
    }

    private static void bindLocation(SupportSQLiteStatement statement, int index, GeoFix location) {
        statement.bindDouble(index, location.latitude);
        statement.bindDouble(index + 1, location.longitude);
        statement.bindDouble(index + 2, location.radius);
        statement.bindDouble(index + 3, location.altitude);
        statement.bindLong(index + 4, location.locationUpdateAt);
        statement.bindDouble(index + 5, location.speed);
    }

    private static GeoFix readLocation(Cursor cursor) {
        return new GeoFix(cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "latitude")),
                cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "longitude")),
                cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "radius")),
                cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "altitude")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "location_update_at")),
                cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "speed")));
    }
}
