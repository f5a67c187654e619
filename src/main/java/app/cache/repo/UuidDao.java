/*
 * Reads and writes the user_monitoring_uuid table, whose rows hold an id, a uuid and a
 * last_updated value, for the Device type. saveUuid is an update-then-insert upsert built on the
 * two adapters. deleteUuidsNotIn removes every row whose id is missing from a list of monitoring
 * tokens, and UserMonitoringDao calls it before pruning its own table. Both methods assert they
 * are off the main thread before touching the database.
 */
package app.cache.repo;

import app.model.Device;
import app.model2.MonitoringToken;
import app.result.Throwing;
import app.util.SisterUtilsKt;
import com.evtadex.data.helper.SisterRoomDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UuidDao extends UserMonitoringUuidRepository {

    public final androidx.room.EntityInsertionAdapter<Device> insertionAdapter;
    public final androidx.room.EntityDeletionOrUpdateAdapter<Device> updateAdapter;
    public final androidx.room.RoomDatabase database;

    public UuidDao(SisterRoomDatabase database) {

        super(database);

        this.database = database;

        // Binds id, uuid and getUpdatedAt in column order, with null strings as SQL NULL; OR ABORT
        // fails the statement on a constraint conflict.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Device>(database) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `user_monitoring_uuid` (`id`,`uuid`,`last_updated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Device value) {

                String id = value.getId();

                if (id == null) statement.bindNull(1);
                else statement.bindString(1, id);

                String uuid = value.getUuid();
                if (uuid == null) statement.bindNull(2);
                else statement.bindString(2, uuid);

                statement.bindLong(3, value.getUpdatedAt());

            }
        };

        // The id is bound twice: as the new value at 1 and as the WHERE key at 4, so a row is
        // matched and kept under the same id.
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Device>(database) {
            public String createQuery() {
                return "UPDATE OR ABORT `user_monitoring_uuid` SET `id` = ?,`uuid` = ?,`last_updated` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Device value) {
                String id = value.getId();
                if (id == null) statement.bindNull(1);
                else statement.bindString(1, id);

                String uuid = value.getUuid();
                if (uuid == null) statement.bindNull(2);
                else statement.bindString(2, uuid);

                statement.bindLong(3, value.getUpdatedAt());

                String idd = value.getId();
                if (idd == null) statement.bindNull(4);
                else statement.bindString(4, idd);
            }
        };
    }

    // Updates the stored row first and inserts it when no row was updated.
    public static final void saveUuid(UuidDao dao, Device entityToSave) {
        dao.database.assertNotMainThread();
        dao.database.beginTransaction();

        int updatedRows;
        try {
            // The update runs in its own transaction and commits before the insert is tried; 0
            // changed rows means the id is not stored yet.
            updatedRows = dao.updateAdapter.handle(entityToSave);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        if (updatedRows != 1) {
            dao.database.assertNotMainThread();
            dao.database.beginTransaction();

            long insertedId;
            try {
                insertedId = dao.insertionAdapter.insertAndReturnId(entityToSave);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }

            // Checked after the insert transaction has ended. Ids below 1 count as failure, so the
            // -1 returned when the insert did not happen raises the exception.
            if (insertedId < 1L) {
                throw sneakyThrow(new Exception("Error saving " + entityToSave));
            }
        }
    }

    public static Throwing<Integer> deleteUuidsNotIn(UuidDao dao, List<MonitoringToken> monitoringTokens) {

        // Token values become the ids to keep; null values pass through and are bound as NULL
        // below.
        ArrayList<String> idsRemaining = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(monitoringTokens, 10));
        Iterator tokenIterator = monitoringTokens.iterator();


        while (tokenIterator.hasNext()) {
            MonitoringToken token = (MonitoringToken) tokenIterator.next();
            String id = token.getValue();

            idsRemaining.add(id);
        }

        dao.database.assertNotMainThread();
        StringBuilder queryBuilder = new StringBuilder();
        // The newlines and spaces only lay out the SQL text and do not change what the statement
        // does.
        queryBuilder.append("\n");
        queryBuilder.append("            DELETE FROM user_monitoring_uuid");
        queryBuilder.append("\n");
        queryBuilder.append("            WHERE id NOT IN (");
        androidx.room.util.StringUtil.appendPlaceholders(queryBuilder, idsRemaining.size());
        queryBuilder.append(")");
        queryBuilder.append("\n");
        queryBuilder.append("        ");
        String query = queryBuilder.toString();
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(query);

        int argIndex = 1;
        Iterator idIterator = idsRemaining.iterator();

        while (idIterator.hasNext()) {
            String id = (String) idIterator.next();

            if (id == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, id);
            }

            argIndex++;
        }

        dao.database.beginTransaction();
        int deletedRows;
        try {
            // executeUpdateDelete returns the number of rows removed, which the method returns
            // wrapped in Throwing. Example: stored ids A, B, C with tokens B gives 2. With no
            // tokens the statement is NOT IN (), which removes every row.
            deletedRows = statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        Integer numDeleted = deletedRows;

        return new Throwing<>(numDeleted);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same pattern as in UserMonitoringDao: the caller's throw ends the branch for the
        // compiler, while this method throws the original Exception itself.
        throw (T) thrown;
    }
}
