/*
 * Stores ServerContact values in the server_contact table through Room, turning each into an
 * eleven-column UserProfile row and turning rows back with the inherited serverContactMapper. The
 * static methods do the SQL work: they bind parameters, run one statement inside their own
 * transaction and wrap the outcome in a Throwing. Each public instance method opens an outer
 * transaction and hands off to one static method, so the static method's transactions nest inside
 * it and commit with it. The two SharedSQLiteStatement fields are reused across calls and are
 * released after each acquire. The IN-list statements are compiled on every call because their
 * placeholder count follows the size of the list.
 */
package app.cache.repo;

import android.database.Cursor;

import com.evtadex.data.helper.SisterRoomDatabase;

import app.model.UserProfile;
import app.cache.repo.mapper.ContactMapper;
import app.model2.MonitoringContactIds;
import app.model2.PhoneNumber;
import app.model2.ServerContact;
import app.model2.ServerContactId;
import app.result.Throwing;
import app.util.SisterUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes rows of the server_contact table. The static methods do the work. Each instance
 * method wraps one call between database.beginTransaction() and database.endTransaction(): h() sits in a finally block so it
 * always runs, and l() is reached only when the call returns normally.
 */
public final class ServerContactDao extends ServerContactRepository {
    /**
     * Room database that every method below runs against; each static method that touches it first
     * calls assertNotMainThread, Room's check that fails when called on the main thread.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Inserts one UserProfile as a new row; used only by upsertContact, after its update matched
     * no row.
     */
    public final androidx.room.EntityInsertionAdapter<UserProfile> insertAdapter;
    /**
     * Reusable statement that sets is_monitor to 0 on every row; acquired and released by
     * updateMonitorFlags.
     */
    public final androidx.room.SharedSQLiteStatement resetMonitorStatement;
    /**
     * Reusable statement that updates one row by id; acquired and released by upsertContact.
     */
    public final androidx.room.SharedSQLiteStatement updateStatement;

    public ServerContactDao(SisterRoomDatabase database) {
        super(database);
        this.database = database;
        insertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object item) {
                // Binds the entity's fields in the same order as the column list in createQuery,
                // so parameter 1 is id and parameter 11 is has_app_installed; a null string
                // becomes SQL NULL.
                UserProfile entity = (UserProfile) item;
                String id = entity.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String userId = entity.userId;
                if (userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, userId);
                }
                String name = entity.name;
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, name);
                }
                String label = entity.label;
                if (label == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, label);
                }
                String email = entity.email;
                if (email == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, email);
                }
                String mainPhone = entity.mainPhone;
                if (mainPhone == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, mainPhone);
                }
                String secondaryPhone = entity.secondaryPhone;
                if (secondaryPhone == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, secondaryPhone);
                }
                String otherPhone = entity.otherPhone;
                if (otherPhone == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, otherPhone);
                }
                // Booleans are stored as 1 or 0, which loadContacts and getContactById read back
                // with getInt != 0.
                long isMonitor = (long) (entity.isMonitor ? 1 : 0);
                statement.bindLong(9, isMonitor);
                long monitoringCount = entity.monitoringCount;
                statement.bindLong(10, monitoringCount);
                long hasAppInstalled = (long) (entity.hasAppInstalled ? 1 : 0);
                statement.bindLong(11, hasAppInstalled);
            }

            // With OR ABORT, a row that breaks a table constraint, such as a duplicate key, makes
            // SQLite abort the statement and raise an error instead of replacing the row.
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `server_contact` (`id`,`user_id`,`name`,`label`,`email`,`main_phone`,`secondary_phone`,`other_phone`,`is_monitor`,`monitoring_count`,`has_app_installed`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        resetMonitorStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n        UPDATE server_contact SET is_monitor = 0\n        ";
            }
        };
        updateStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The SET list leaves out is_monitor and monitoring_count, so updating an existing
                // row keeps its stored flag and count; those two values only reach the table
                // through an insert.
                return "\n        UPDATE server_contact\n        SET name = ?, user_id = ?, label = ?, email = ?, main_phone = ?,\n            secondary_phone = ?, other_phone = ?, has_app_installed = ?\n        WHERE id = ?\n        ";
            }
        };
    }

    /**
     * Updates the stored row of the contact, or inserts it when no row was updated.
     */
    public static Throwing upsertContact(ServerContactDao dao, ServerContact contact) {
        // Copies the contact into a flat UserProfile; name, label and main phone are read without
        // null checks, while the secondary and other phones may be absent and become null.
        String id = contact.getContactId();
        String userId = contact.getUserId();
        String name = contact.getName().getText();
        String label = contact.getLabel().getText();
        String email = contact.getEmail();
        String mainPhone = contact.getMainPhone().getMsisdn();
        PhoneNumber secondary = contact.getSecondaryPhone();
        String secondaryPhone = secondary != null ? secondary.getMsisdn() : null;
        PhoneNumber other = contact.getOtherPhone();
        String otherPhone = other != null ? other.getMsisdn() : null;
        boolean isMonitor = contact.isMonitor();
        long monitoringCount = contact.getMonitoringCount();
        Boolean hasAppInstalled = contact.getHasAppInstalled();
        // Throws NullPointerException before any database work when hasAppInstalled is unset,
        // since the UserProfile takes it as a primitive boolean.
        Objects.requireNonNull(hasAppInstalled);
        UserProfile entity = new UserProfile(id, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                isMonitor, monitoringCount, hasAppInstalled);
        dao.database.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.updateStatement.acquire();
        // Parameters 1 to 8 follow the SET list of the shared update statement, which differs from
        // the column order of the insert adapter.
        if (entity.name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.name);
        }
        if (entity.userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.userId);
        }
        if (entity.label == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.label);
        }
        if (entity.email == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.email);
        }
        if (entity.mainPhone == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.mainPhone);
        }
        if (entity.secondaryPhone == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.secondaryPhone);
        }
        if (entity.otherPhone == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.otherPhone);
        }
        long appInstalled = entity.hasAppInstalled ? 1 : 0;
        statement.bindLong(8, appInstalled);
        // The id goes last, as parameter 9, because the WHERE clause comes after the SET list.
        if (entity.id == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.id);
        }
        // The update runs in its own transaction, nested inside the one begun by saveContact; the
        // finally block ends it and releases the shared statement even when executeUpdateDelete
        // throws.
        dao.database.beginTransaction();
        int updatedRows;
        try {
            updatedRows = statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Releases the shared update statement
            androidx.room.SharedSQLiteStatement sharedStatement = dao.updateStatement;
            sharedStatement.release(statement);
        }
        // Any count other than 1 leads to an insert. For a contact not yet stored the update
        // changes 0 rows, so a new row is written with the contact's is_monitor and
        // monitoring_count; for a stored contact it changes 1 row and the insert is skipped.
        if (1 != updatedRows) {
            dao.database.assertNotMainThread();
            dao.database.beginTransaction();
            long rowId;
            try {
                rowId = dao.insertAdapter.insertAndReturnId(entity);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            // A row id below 1 is treated as a failed insert and reported with the contact's text
            // in the message.
            if (rowId < 1L) {
                String message = "Could not save " + contact;
                // sneakyThrow rethrows the checked Exception without a throws clause; the throw
                // keyword only satisfies the compiler, since sneakyThrow never returns.
                throw sneakyThrow(new Exception(message));
            }
        }
        return new Throwing<>(kotlin.Unit.INSTANCE);
    }

    /**
     * Reads every row and maps it to a ServerContact. With monitorFirst the SQL order is kept as
     * is; without it the mapped list is sorted again afterwards.
     */
    public static Throwing loadContacts(ServerContactDao dao, boolean monitorFirst) {
        Throwing result;
        if (monitorFirst) {
            ContactMapper mapper = dao.serverContactMapper;
            // Orders by monitoring_count from high to low, then by name and main phone, so
            // contacts with equal counts keep a stable alphabetical order.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact\n        ORDER BY monitoring_count DESC, name ASC, main_phone ASC\n        ",
                    0);
            dao.database.assertNotMainThread();
            // Room runs the pooled query and returns a cursor that must be closed; the finally
            // block below closes it and releases the pooled query, even when a column lookup or
            // read throws.
            Cursor cursor = androidx.room.util.DBUtil.query(dao.database, query, false, null);
            ArrayList<UserProfile> profiles;
            try {
                // getColumnIndexOrThrow fails at once when a column is missing from the result,
                // instead of returning -1 and failing later on a read.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
                int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int mainPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "main_phone");
                int secondaryPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "secondary_phone");
                int otherPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "other_phone");
                int isMonitorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_monitor");
                int monitoringCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitoring_count");
                int hasAppInstalledIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "has_app_installed");
                // The row count only sets the starting capacity of the list; the loop below still
                // adds one profile per row.
                int count = cursor.getCount();
                profiles = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(idIndex);
                    String userId = cursor.getString(userIdIndex);
                    String name = cursor.getString(nameIndex);
                    String label = cursor.getString(labelIndex);
                    String email = cursor.getString(emailIndex);
                    String mainPhone = cursor.getString(mainPhoneIndex);
                    String secondaryPhone = cursor.getString(secondaryPhoneIndex);
                    String otherPhone = cursor.getString(otherPhoneIndex);
                    // Turns the stored 1 or 0 back into a boolean, so any non-zero value reads as
                    // true.
                    boolean isMonitor = cursor.getInt(isMonitorIndex) != 0;
                    long monitoringCount = cursor.getLong(monitoringCountIndex);
                    boolean hasAppInstalled = cursor.getInt(hasAppInstalledIndex) != 0;
                    profiles.add(new UserProfile(id, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                            isMonitor, monitoringCount, hasAppInstalled));
                }
            } finally {
                cursor.close();
                query.release();
            }
            // Converts each profile with the contact mapper; the list keeps the SQL order, so
            // monitored and most used contacts come first.
            ArrayList contacts = SisterUtilsKt.mapTypeList(mapper, profiles);
            result = new Throwing<>(contacts);
        } else {
            ContactMapper mapper = dao.serverContactMapper;
            // Same read as above, differing only in its ORDER BY, which has no monitoring_count.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact\n        ORDER BY name ASC, main_phone ASC\n        ",
                    0);
            dao.database.assertNotMainThread();
            Cursor cursor = androidx.room.util.DBUtil.query(dao.database, query, false, null);
            ArrayList<UserProfile> profiles;
            try {
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
                int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int mainPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "main_phone");
                int secondaryPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "secondary_phone");
                int otherPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "other_phone");
                int isMonitorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_monitor");
                int monitoringCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitoring_count");
                int hasAppInstalledIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "has_app_installed");
                int count = cursor.getCount();
                profiles = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(idIndex);
                    String userId = cursor.getString(userIdIndex);
                    String name = cursor.getString(nameIndex);
                    String label = cursor.getString(labelIndex);
                    String email = cursor.getString(emailIndex);
                    String mainPhone = cursor.getString(mainPhoneIndex);
                    String secondaryPhone = cursor.getString(secondaryPhoneIndex);
                    String otherPhone = cursor.getString(otherPhoneIndex);
                    boolean isMonitor = cursor.getInt(isMonitorIndex) != 0;
                    long monitoringCount = cursor.getLong(monitoringCountIndex);
                    boolean hasAppInstalled = cursor.getInt(hasAppInstalledIndex) != 0;
                    profiles.add(new UserProfile(id, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                            isMonitor, monitoringCount, hasAppInstalled));
                }
            } finally {
                cursor.close();
                query.release();
            }
            // The mapped list is sorted again by ServerContact's own natural ordering, so that
            // ordering, not the SQL ORDER BY, decides what the caller gets.
            List contacts = kotlin.collections.CollectionsKt.sorted(SisterUtilsKt.mapTypeList(mapper, profiles));
            result = new Throwing<>(contacts);
        }
        return result;
    }

    /**
     * Looks up one contact by id. Only the first matching row is read; when no row matches,
     * profile stays null and null is what reaches mapper.map.
     */
    public static Throwing getContactById(ServerContactDao dao, String id) {
        ContactMapper mapper = dao.serverContactMapper;
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact WHERE id = ?\n        ",
                1);
        // The acquire call above reserved one argument slot, which the id fills as parameter 1.
        query.bindString(1, id);
        dao.database.assertNotMainThread();
        androidx.room.RoomDatabase database = dao.database;
        UserProfile profile = null;
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int mainPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "main_phone");
            int secondaryPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "secondary_phone");
            int otherPhoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "other_phone");
            int isMonitorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_monitor");
            int monitoringCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitoring_count");
            int hasAppInstalledIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "has_app_installed");
            // moveToFirst returns false on an empty result, which leaves profile as null.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(idIndex);
                String userId = cursor.getString(userIdIndex);
                String name = cursor.getString(nameIndex);
                String label = cursor.getString(labelIndex);
                String email = cursor.getString(emailIndex);
                String mainPhone = cursor.getString(mainPhoneIndex);
                String secondaryPhone = cursor.getString(secondaryPhoneIndex);
                String otherPhone = cursor.getString(otherPhoneIndex);
                boolean isMonitor = cursor.getInt(isMonitorIndex) != 0;
                long monitoringCount = cursor.getLong(monitoringCountIndex);
                boolean hasAppInstalled = cursor.getInt(hasAppInstalledIndex) != 0;
                profile = new UserProfile(contactId, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                        isMonitor, monitoringCount, hasAppInstalled);
            }
        } finally {
            cursor.close();
            query.release();
        }
        ServerContact contact = mapper.map(profile);
        return new Throwing<>(contact);
    }

    /**
     * Deletes the rows whose ids appear in the list in one statement and returns how many rows
     * went away. Ids with no row are ignored, so the count can be smaller than the list size.
     */
    public static Throwing deleteContacts(ServerContactDao dao, List<ServerContactId> contactList) {
        ArrayList<String> contactIdList = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(contactList, 10));
        Iterator<ServerContactId> iterator = contactList.iterator();
        while (iterator.hasNext()) {
            // Unwraps each ServerContactId to the plain string that is stored in the id column.
            contactIdList.add(iterator.next().getValue());
        }
        dao.database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("        DELETE FROM server_contact WHERE id IN (");
        // Writes one placeholder per id, joined by commas; for three ids the statement ends in IN
        // (?,?,?) and binds parameters 1 to 3.
        androidx.room.util.StringUtil.appendPlaceholders(builder, contactIdList.size());
        String sql = builder.append(")").append("\n").append("        ").toString();
        // Compiled fresh on each call, because the SQL text changes with the number of ids.
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(sql);
        // SQLite parameters start at 1, so index starts at 1 and rises once per id, staying in
        // step with the placeholders.
        int index = 1;
        for (String contactId : contactIdList) {
            if (contactId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, contactId);
            }
            index++;
        }
        dao.database.beginTransaction();
        int deletedRows;
        try {
            // Its result is the number of rows deleted, which is returned as an Integer below.
            deletedRows = statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        Integer deletedCount = deletedRows;
        return new Throwing<>(deletedCount);
    }

    /**
     * Adds 1 to monitoring_count of every row whose id is in the list. The IN clause matches each
     * row at most once, so repeated ids count once: for ids [a, a, b] both a and b rise by exactly
     * 1.
     */
    public static Throwing incrementMonitoringCount(ServerContactDao dao, List<MonitoringContactIds> contacts) {
        ArrayList<String> contactIdList = new ArrayList<>(SisterUtilsKt.collectionSizeOrDefault(contacts, 10));
        Iterator<MonitoringContactIds> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            contactIdList.add(iterator.next().getContactId());
        }
        dao.database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("        UPDATE server_contact");
        builder.append("\n");
        builder.append("        SET monitoring_count = monitoring_count + 1");
        builder.append("\n");
        builder.append("        WHERE id IN (");
        // The placeholder count follows the number of ids, as in deleteContacts.
        androidx.room.util.StringUtil.appendPlaceholders(builder, contactIdList.size());
        String sql = builder.append(")").append("\n").append("        ").toString();
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(sql);
        int index = 1;
        for (String contactId : contactIdList) {
            if (contactId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, contactId);
            }
            index++;
        }
        dao.database.beginTransaction();
        try {
            // The number of updated rows is discarded; ids with no stored row are silently
            // skipped.
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return new Throwing<>(kotlin.Unit.INSTANCE);
    }

    /**
     * Clears the monitor flag of all contacts, then sets it on the given ones.
     */
    public static Throwing updateMonitorFlags(ServerContactDao dao, List<String> contactIds) {
        // The clearing runs first and commits before the flag-setting statement is built, so the
        // ids given here end up as the only rows with is_monitor = 1.
        dao.database.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteStatement resetStatement = dao.resetMonitorStatement.acquire();
        dao.database.beginTransaction();
        try {
            resetStatement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.resetMonitorStatement.release(resetStatement);
            throw e;
        }
        dao.database.endTransaction();
        // Releases the shared reset statement
        androidx.room.SharedSQLiteStatement sharedStatement = dao.resetMonitorStatement;
        sharedStatement.release(resetStatement);
        // When contactIds is null the second step is skipped, which leaves every row with
        // is_monitor = 0.
        if (contactIds != null) {
            dao.database.assertNotMainThread();
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            // Sets the flag on the listed ids; ids with no stored row change nothing.
            builder.append("        UPDATE server_contact SET is_monitor = 1 WHERE id IN (");
            androidx.room.util.StringUtil.appendPlaceholders(builder, contactIds.size());
            String sql = builder.append(")").append("\n").append("        ").toString();
            androidx.sqlite.db.SupportSQLiteStatement statement = dao.database.compileStatement(sql);
            int index = 1;
            for (String contactId : contactIds) {
                if (contactId == null) {
                    statement.bindNull(index);
                } else {
                    statement.bindString(index, contactId);
                }
                index++;
            }
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }
        return new Throwing<>(kotlin.Unit.INSTANCE);
    }

    /**
     * Loads all contacts once inside an outer transaction, so the read sees one consistent state
     * of the table; monitorFirst picks the ordering described at loadContacts.
     */
    @Override
    public Throwing<List<ServerContact>> observeContacts(boolean monitorFirst) {
        database.beginTransaction();
        Throwing result;
        try {
            result = loadContacts(this, monitorFirst);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Loads one contact by id inside an outer transaction; the null case is handled as at
     * getContactById.
     */
    @Override
    public Throwing<ServerContact> observeContact(String id) {
        database.beginTransaction();
        Throwing result;
        try {
            result = getContactById(this, id);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Makes the listed contacts the only monitored ones through updateMonitorFlags; no row is
     * deleted. The reset and the flag setting are nested in this one transaction, so they commit
     * together.
     */
    @Override
    public Throwing<kotlin.Unit> removeContacts(List<String> contactIds) {
        database.beginTransaction();
        Throwing result;
        try {
            result = updateMonitorFlags(this, contactIds);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Raises the monitoring count of each listed contact by 1 through incrementMonitoringCount,
     * inside an outer transaction.
     */
    @Override
    public Throwing<kotlin.Unit> saveContacts(List<MonitoringContactIds> contacts) {
        database.beginTransaction();
        Throwing result;
        try {
            result = incrementMonitoringCount(this, contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Stores one contact through upsertContact; its update and its possible insert nest in this
     * transaction, so an exception from either rolls back both.
     */
    public Throwing<kotlin.Unit> saveContact(ServerContact contact) {
        database.beginTransaction();
        Throwing result;
        try {
            result = upsertContact(this, contact);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
