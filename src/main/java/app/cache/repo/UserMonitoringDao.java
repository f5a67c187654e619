/*
 * Reads and writes the user_monitoring table through Room, converting between UserMonitoring and
 * the row type MonitorAccount. Writes go through the two adapters: saveUserMonitoring tries the
 * UPDATE keyed on monitoring_token and falls back to the INSERT. replaceUserMonitorings makes this
 * table and the UUID table, reached through the superclass, match a given list. It deletes rows
 * whose token is absent, saves each entry, then reads everything back through
 * queryAllUserMonitorings, which observeUserMonitoring also wraps in a transaction.
 */
package app.cache.repo;

import android.database.Cursor;

import app.cache.repo.mapper.EntityMapper;
import app.model.MonitorAccount;
import app.model2.MonitoringToken;
import app.model2.UserMonitoring;
import app.result.Throwing;
import app.util.SisterUtilsKt;
import com.evtadex.data.helper.SisterRoomDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserMonitoringDao extends UserMonitoringRepository {

    /**
     * Used by every method here for transactions, the main-thread check and compiling raw
     * statements.
     */
    public final androidx.room.RoomDatabase database;
    public final androidx.room.EntityDeletionOrUpdateAdapter<MonitorAccount> updateAdapter;
    public final androidx.room.EntityInsertionAdapter<MonitorAccount> insertionAdapter;


    public UserMonitoringDao(SisterRoomDatabase database) {
        super(database);

        this.database = database;

        // Binds placeholders 1 to 5 in the same order as the column list; a null string becomes
        // SQL NULL, and server_order is bound as a long. OR ABORT makes a constraint conflict fail
        // the statement instead of replacing the row.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<MonitorAccount>(database) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `user_monitoring` (`monitoring_token`,`username`,`avatar`,`msisdn`,`server_order`) VALUES (?,?,?,?,?)";
            }

            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MonitorAccount value) {

                String user = value.getMonitoringToken();
                if (user == null) statement.bindNull(1);
                else statement.bindString(1, user);

                String name = value.getUsername();
                if (name == null) statement.bindNull(2);
                else statement.bindString(2, name);

                String avatar = value.getAvatar();
                if (avatar == null) statement.bindNull(3);
                else statement.bindString(3, avatar);

                String number = value.getMsisdn();
                if (number == null) statement.bindNull(4);
                else statement.bindString(4, number);

                statement.bindLong(5, value.getServerOrder());
            }
        };

        // Same five bindings as the insert, plus the token again at placeholder 6 for the WHERE
        // clause, so a row is matched by its token and that token is rewritten to the same value.
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<MonitorAccount>(database) {
            public String createQuery() {
                return "UPDATE OR ABORT `user_monitoring` SET `monitoring_token` = ?,`username` = ?,`avatar` = ?,`msisdn` = ?,`server_order` = ? WHERE `monitoring_token` = ?";
            }

            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MonitorAccount value) {

                String user = value.getMonitoringToken();
                if (user == null) statement.bindNull(1);
                else statement.bindString(1, user);

                String name = value.getUsername();

                if (name == null) statement.bindNull(2);
                else statement.bindString(2, name);

                String avatar = value.getAvatar();

                if (avatar == null) statement.bindNull(3);
                else statement.bindString(3, avatar);

                String number = value.getMsisdn();

                if (number == null) statement.bindNull(4);
                else statement.bindString(4, number);

                statement.bindLong(5, value.getServerOrder());

                String id = value.getMonitoringToken();
                if (id == null) statement.bindNull(6);
                else statement.bindString(6, id);
            }
        };

    }

    /**
     * Despite its name this is a single read: it runs queryAllUserMonitorings inside a transaction
     * and returns the list as it stands. The finally block ends the transaction even when the
     * query throws, and only a completed query is marked successful.
     */
    @Override
    public Throwing<List<UserMonitoring>> observeUserMonitoring() {

        this.database.beginTransaction();
        Throwing<List<UserMonitoring>> result;
        try {
            result = queryAllUserMonitorings(this);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    // Updates the stored row first and inserts it when no row was updated.
    public static UserMonitoring saveUserMonitoring(UserMonitoringDao dao, UserMonitoring entityToSave) {

        // The nested msisdn object is flattened to its string for the row; server order is copied
        // as is.
        MonitorAccount monitorAccount = new MonitorAccount(entityToSave.getToken(),
                entityToSave.getUsername(), entityToSave.getAvatar(),
                entityToSave.getMsisdn().getMsisdn(), entityToSave.getServerOrder());

        dao.database.assertNotMainThread();
        dao.database.beginTransaction();

        int updatedRows;
        try {
            // handle returns the number of rows the UPDATE changed; 0 means no row has this token
            // yet.
            updatedRows = dao.updateAdapter.handle(monitorAccount);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        // Any count other than 1 leads to the insert. Example: a new token updates 0 rows, so the
        // row is inserted; an existing token updates 1 and the insert is skipped.
        if (updatedRows != 1) {

            dao.database.assertNotMainThread();
            dao.database.beginTransaction();

            try {
                long insertedRows = dao.insertionAdapter.insertAndReturnId(monitorAccount);
                dao.database.setTransactionSuccessful();
                // insertAndReturnId gives the new row id, or -1 when the insert did not happen; a
                // negative id is rethrown as a checked Exception through sneakyThrow.
                if (insertedRows < 0L) {
                    throw sneakyThrow(new Exception("Could not save " + entityToSave));
                }
            } finally {
                dao.database.endTransaction();
            }
        }
        return entityToSave;
    }


    public static Throwing replaceUserMonitorings(UserMonitoringDao dao, List<UserMonitoring> userMonitorings) {

        // Tokens wrapped as MonitoringToken form the keep-list for both deletes;
        // collectionSizeOrDefault only sets the list's starting capacity.
        List<MonitoringToken> tokens = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(userMonitorings, 10));

        for (UserMonitoring userM : userMonitorings) {
            tokens.add(MonitoringToken.Companion.of(userM.getToken()));
        }

        // The UUID rows are pruned first, in their own transaction, against the same keep-list.
        UuidDao uuidTokens = (UuidDao) dao.userMonitoringUuid;

        uuidTokens.database.beginTransaction();
        try {
            UuidDao.deleteUuidsNotIn(uuidTokens, tokens);
            uuidTokens.database.setTransactionSuccessful();
        } finally {
            uuidTokens.database.endTransaction();
        }

        dao.database.assertNotMainThread();
        StringBuilder userTokens = new StringBuilder();
        // One placeholder per token, bound in list order from index 1. An empty list gives NOT IN
        // (), which SQLite treats as true for every row, so all rows are deleted. A null token is
        // bound as NULL, and SQL NOT IN with a NULL member matches no row.
        userTokens.append("DELETE FROM user_monitoring WHERE monitoring_token NOT IN (");
        androidx.room.util.StringUtil.appendPlaceholders(userTokens, tokens.size());
        userTokens.append(")");
        String query = userTokens.toString();
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(query);

        int argIndex = 1;
        Iterator tokenIterator = tokens.iterator();

        while (tokenIterator.hasNext()) {
            String token = ((MonitoringToken) tokenIterator.next()).getValue();

            if (token == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, token);
            }

            argIndex++;
        }

        dao.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        // Each entry gets its own outer transaction, so its update and any insert commit together;
        // entries are saved in list order. Example: stored A, B, C and input B, D leave B updated,
        // D inserted and A, C deleted.
        Iterator monitoringIterator = userMonitorings.iterator();
        while (monitoringIterator.hasNext()) {

            UserMonitoring it = (UserMonitoring) monitoringIterator.next();
            dao.database.beginTransaction();
            try {
                saveUserMonitoring(dao, it);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }

        // The returned list is re-read from the table, so it follows server_order rather than the
        // input order.
        return dao.observeUserMonitoring();
    }



    public static Throwing<List<UserMonitoring>> queryAllUserMonitorings(UserMonitoringDao userMonitoringDao) {
        EntityMapper entityMapper = userMonitoringDao.userMonitoringMapper;
        // Rows sort by server_order, then by token to break ties; the query takes no arguments,
        // hence the 0.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT `user_monitoring`.`monitoring_token` AS `monitoring_token`, `user_monitoring`.`username` AS `username`, `user_monitoring`.`avatar` AS `avatar`, `user_monitoring`.`msisdn` AS `msisdn`, `user_monitoring`.`server_order` AS `server_order` FROM user_monitoring\n        ORDER BY server_order ASC, monitoring_token ASC\n        ", 0);

        userMonitoringDao.database.assertNotMainThread();
        // The cursor and the pooled query are released in the finally block even when reading
        // fails partway.
        Cursor cursor = androidx.room.util.DBUtil.query(userMonitoringDao.database, statement, false, null);

        ArrayList monitorAccounts;
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
            // name is missing from the result.
            int monitoringIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitoring_token");
            int usernameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "username");
            int avatarIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int msisdnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
            int serverOrderIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "server_order");

            monitorAccounts = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String monitoringToken = cursor.getString(monitoringIndex);
                String username = cursor.getString(usernameIndex);
                String avatar = cursor.getString(avatarIndex);
                String msisdn = cursor.getString(msisdnIndex);
                int serverOrder = cursor.getInt(serverOrderIndex);

                MonitorAccount monitorAccount = new MonitorAccount(monitoringToken, username, avatar, msisdn, serverOrder);
                monitorAccounts.add(monitorAccount);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        // Mapping to UserMonitoring through the superclass's mapper happens after the cursor is
        // closed and works only on the copied rows.
        ArrayList userMonitorings = SisterUtilsKt.mapTypeList(entityMapper, monitorAccounts);
        return new Throwing<>(userMonitorings);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked Exception passes the
        // compiler. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }

}
