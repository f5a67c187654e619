/*
 * Empties the server_contact_temporal_state table through one reusable Room statement, run by the
 * static clearTemporalState inside its own transaction.
 */
package app.cache.repo;

import app.result.Throwing;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TemporalStateDao extends RepositoryBase {
    public final androidx.room.RoomDatabase database;
    public final androidx.room.SharedSQLiteStatement clearStatement;

    public TemporalStateDao(androidx.room.RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
        clearStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM server_contact_temporal_state";
            }
        };
    }

    /**
     * Deletes every row, then releases the shared statement on both the success and the failure
     * path so it can be acquired again. A failure is rethrown after its transaction ends; on
     * success the result is Unit wrapped in Throwing.
     */
    public static Throwing clearTemporalState(TemporalStateDao dao) {
        dao.database.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.clearStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.clearStatement.release(statement);
            throw e;
        }
        dao.database.endTransaction();
        // Releases the shared clear statement
        androidx.room.SharedSQLiteStatement sharedStatement = dao.clearStatement;
        sharedStatement.release(statement);
        return new Throwing<>(kotlin.Unit.INSTANCE);
    }
}
