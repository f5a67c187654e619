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
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes rows of the server_contact table. The static methods do the work. Each instance
 * method wraps one call between database.c() and database.h(): h() sits in a finally block so it
 * always runs, and l() is reached only when the call returns normally.
 */
public final class ServerContactDao extends ServerContactRepository {
    public final x.x.g database;
    public final x.x.c<UserProfile> insertAdapter;
    public final x.x.k resetMonitorStatement;
    public final x.x.k updateStatement;

    public ServerContactDao(SisterRoomDatabase database) {
        super(database);
        this.database = database;
        // Binds the eleven columns in the order of the INSERT column list, so positions 1 to 11
        // must stay aligned with it. A null string becomes SQL NULL, and each boolean is stored as
        // 1 or 0.
        insertAdapter = new x.x.c(database) {
            @Override
            public void d(x.z.a.f.f statement, Object item) {
                UserProfile entity = (UserProfile) item;
                String id = entity.id;
                if (id == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, id);
                }
                String userId = entity.userId;
                if (userId == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, userId);
                }
                String name = entity.name;
                if (name == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, name);
                }
                String label = entity.label;
                if (label == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindString(4, label);
                }
                String email = entity.email;
                if (email == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindString(5, email);
                }
                String mainPhone = entity.mainPhone;
                if (mainPhone == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindString(6, mainPhone);
                }
                String secondaryPhone = entity.secondaryPhone;
                if (secondaryPhone == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindString(7, secondaryPhone);
                }
                String otherPhone = entity.otherPhone;
                if (otherPhone == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindString(8, otherPhone);
                }
                long isMonitor = (long) (entity.isMonitor ? 1 : 0);
                statement.f.bindLong(9, isMonitor);
                long monitoringCount = entity.monitoringCount;
                statement.f.bindLong(10, monitoringCount);
                long hasAppInstalled = (long) (entity.hasAppInstalled ? 1 : 0);
                statement.f.bindLong(11, hasAppInstalled);
            }

            @Override
            public String b() {
                // INSERT OR ABORT fails on a conflicting row instead of replacing it, so this
                // adapter is used only after the update below changed no row.
                return "INSERT OR ABORT INTO `server_contact` (`id`,`user_id`,`name`,`label`,`email`,`main_phone`,`secondary_phone`,`other_phone`,`is_monitor`,`monitoring_count`,`has_app_installed`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        resetMonitorStatement = new x.x.k(database) {
            @Override
            public String b() {
                // There is no WHERE clause, so every row loses its monitor flag.
                return "\n        UPDATE server_contact SET is_monitor = 0\n        ";
            }
        };
        updateStatement = new x.x.k(database) {
            @Override
            public String b() {
                // Only contact details change here, so is_monitor and monitoring_count keep their
                // stored values on an existing row. The id fills the last placeholder, 9, which is
                // why the binds below do not follow the table's column order.
                return "\n        UPDATE server_contact\n        SET name = ?, user_id = ?, label = ?, email = ?, main_phone = ?,\n            secondary_phone = ?, other_phone = ?, has_app_installed = ?\n        WHERE id = ?\n        ";
            }
        };
    }

    /**
     * Updates the stored row of the contact, or inserts it when no row was updated.
     */
    public static Throwing upsertContact(ServerContactDao dao, ServerContact contact) {
        String id = contact.id;
        String userId = contact.userId;
        // name, label and mainPhone are dereferenced, so a contact without any of them fails with
        // NullPointerException before anything is written. The secondary and other phones may be
        // absent and are stored as NULL.
        String name = contact.name.value;
        String label = contact.label.value;
        String email = contact.email;
        String mainPhone = contact.mainPhone.value;
        PhoneNumber secondary = contact.secondaryPhone;
        String secondaryPhone = secondary != null ? secondary.value : null;
        PhoneNumber other = contact.otherPhone;
        String otherPhone = other != null ? other.value : null;
        boolean isMonitor = contact.isMonitor;
        long monitoringCount = contact.monitoringCount;
        Boolean hasAppInstalled = contact.hasAppInstalled;
        // A null hasAppInstalled throws here, before any statement is bound.
        Objects.requireNonNull(hasAppInstalled);
        UserProfile entity = new UserProfile(id, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                isMonitor, monitoringCount, hasAppInstalled);
        dao.database.b();
        x.z.a.f.f statement = dao.updateStatement.a();
        if (entity.name == null) {
            statement.f.bindNull(1);
        } else {
            statement.f.bindString(1, entity.name);
        }
        if (entity.userId == null) {
            statement.f.bindNull(2);
        } else {
            statement.f.bindString(2, entity.userId);
        }
        if (entity.label == null) {
            statement.f.bindNull(3);
        } else {
            statement.f.bindString(3, entity.label);
        }
        if (entity.email == null) {
            statement.f.bindNull(4);
        } else {
            statement.f.bindString(4, entity.email);
        }
        if (entity.mainPhone == null) {
            statement.f.bindNull(5);
        } else {
            statement.f.bindString(5, entity.mainPhone);
        }
        if (entity.secondaryPhone == null) {
            statement.f.bindNull(6);
        } else {
            statement.f.bindString(6, entity.secondaryPhone);
        }
        if (entity.otherPhone == null) {
            statement.f.bindNull(7);
        } else {
            statement.f.bindString(7, entity.otherPhone);
        }
        long appInstalled = entity.hasAppInstalled ? 1 : 0;
        statement.f.bindLong(8, appInstalled);
        // The id goes last because it fills the WHERE placeholder, not a SET column.
        if (entity.id == null) {
            statement.f.bindNull(9);
        } else {
            statement.f.bindString(9, entity.id);
        }
        dao.database.c();
        int updatedRows;
        try {
            updatedRows = statement.a();
            dao.database.l();
        } finally {
            dao.database.h();
            // Releases the shared update statement
            x.x.k sharedStatement = dao.updateStatement;
            if (statement == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
        // Any count other than one leads to the insert. Only that path writes isMonitor and
        // monitoringCount from the contact.
        if (1 != updatedRows) {
            dao.database.b();
            dao.database.c();
            long rowId;
            try {
                rowId = dao.insertAdapter.e(entity);
                dao.database.l();
            } finally {
                dao.database.h();
            }
            // A row id below 1 is treated as a failed write, and the contact's text is put in the
            // message.
            if (rowId < 1L) {
                String message = "Could not save " + contact;
                // sneakyThrow always throws. The throw keyword here only lets the compiler see
                // that this branch does not continue.
                throw sneakyThrow(new Exception(message));
            }
        }
        return new Throwing<>(a0.h.a);
    }

    /**
     * Reads all contacts. With monitorFirst the most monitored come first, then ties are ordered
     * by name and then by main phone. Without it, only name and main phone decide. Example: rows
     * (B, count 3), (A, count 0) and (A, count 3) come out as A/3, B/3, A/0 with monitorFirst.
     * Without it, both A rows come first in main phone order, then B.
     */
    public static Throwing loadContacts(ServerContactDao dao, boolean monitorFirst) {
        Throwing result;
        if (monitorFirst) {
            ContactMapper mapper = dao.mapper;
            x.x.i query = x.x.i.c("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact\n        ORDER BY monitoring_count DESC, name ASC, main_phone ASC\n        ",
                    0);
            dao.database.b();
            Cursor cursor = x.x.m.b.a(dao.database, query, false, null);
            ArrayList<UserProfile> profiles;
            try {
                // Indexes are looked up by the aliases in the SELECT, so renaming an alias means
                // changing the name here too.
                int idIndex = x.w.a.h(cursor, "id");
                int userIdIndex = x.w.a.h(cursor, "user_id");
                int nameIndex = x.w.a.h(cursor, "name");
                int labelIndex = x.w.a.h(cursor, "label");
                int emailIndex = x.w.a.h(cursor, "email");
                int mainPhoneIndex = x.w.a.h(cursor, "main_phone");
                int secondaryPhoneIndex = x.w.a.h(cursor, "secondary_phone");
                int otherPhoneIndex = x.w.a.h(cursor, "other_phone");
                int isMonitorIndex = x.w.a.h(cursor, "is_monitor");
                int monitoringCountIndex = x.w.a.h(cursor, "monitoring_count");
                int hasAppInstalledIndex = x.w.a.h(cursor, "has_app_installed");
                // The row count only sizes the list up front.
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
                    // Any nonzero value reads as true, which matches the 1 or 0 written on insert.
                    boolean isMonitor = cursor.getInt(isMonitorIndex) != 0;
                    long monitoringCount = cursor.getLong(monitoringCountIndex);
                    boolean hasAppInstalled = cursor.getInt(hasAppInstalledIndex) != 0;
                    profiles.add(new UserProfile(id, userId, name, label, email, mainPhone, secondaryPhone, otherPhone,
                            isMonitor, monitoringCount, hasAppInstalled));
                }
            } finally {
                // These run even when reading a row throws, so the cursor is closed and i() is
                // called on every path.
                cursor.close();
                query.i();
            }
            ArrayList contacts = CollectionUtils.mapTypeList(mapper, profiles);
            result = new Throwing<>(contacts);
        } else {
            ContactMapper mapper = dao.mapper;
            x.x.i query = x.x.i.c("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact\n        ORDER BY name ASC, main_phone ASC\n        ",
                    0);
            dao.database.b();
            Cursor cursor = x.x.m.b.a(dao.database, query, false, null);
            ArrayList<UserProfile> profiles;
            try {
                int idIndex = x.w.a.h(cursor, "id");
                int userIdIndex = x.w.a.h(cursor, "user_id");
                int nameIndex = x.w.a.h(cursor, "name");
                int labelIndex = x.w.a.h(cursor, "label");
                int emailIndex = x.w.a.h(cursor, "email");
                int mainPhoneIndex = x.w.a.h(cursor, "main_phone");
                int secondaryPhoneIndex = x.w.a.h(cursor, "secondary_phone");
                int otherPhoneIndex = x.w.a.h(cursor, "other_phone");
                int isMonitorIndex = x.w.a.h(cursor, "is_monitor");
                int monitoringCountIndex = x.w.a.h(cursor, "monitoring_count");
                int hasAppInstalledIndex = x.w.a.h(cursor, "has_app_installed");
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
                query.i();
            }
            List contacts = a0.i.e_2.t(CollectionUtils.mapTypeList(mapper, profiles));
            result = new Throwing<>(contacts);
        }
        return result;
    }

    public static Throwing getContactById(ServerContactDao dao, String id) {
        ContactMapper mapper = dao.mapper;
        x.x.i query = x.x.i.c("\n        SELECT `server_contact`.`id` AS `id`, `server_contact`.`user_id` AS `user_id`, `server_contact`.`name` AS `name`, `server_contact`.`label` AS `label`, `server_contact`.`email` AS `email`, `server_contact`.`main_phone` AS `main_phone`, `server_contact`.`secondary_phone` AS `secondary_phone`, `server_contact`.`other_phone` AS `other_phone`, `server_contact`.`is_monitor` AS `is_monitor`, `server_contact`.`monitoring_count` AS `monitoring_count`, `server_contact`.`has_app_installed` AS `has_app_installed` FROM server_contact WHERE id = ?\n        ",
                1);
        // The id fills the only placeholder, which the query above declares as 1 argument.
        query.h(1, id);
        dao.database.b();
        x.x.g database = dao.database;
        UserProfile profile = null;
        Cursor cursor = x.x.m.b.a(database, query, false, null);
        try {
            int idIndex = x.w.a.h(cursor, "id");
            int userIdIndex = x.w.a.h(cursor, "user_id");
            int nameIndex = x.w.a.h(cursor, "name");
            int labelIndex = x.w.a.h(cursor, "label");
            int emailIndex = x.w.a.h(cursor, "email");
            int mainPhoneIndex = x.w.a.h(cursor, "main_phone");
            int secondaryPhoneIndex = x.w.a.h(cursor, "secondary_phone");
            int otherPhoneIndex = x.w.a.h(cursor, "other_phone");
            int isMonitorIndex = x.w.a.h(cursor, "is_monitor");
            int monitoringCountIndex = x.w.a.h(cursor, "monitoring_count");
            int hasAppInstalledIndex = x.w.a.h(cursor, "has_app_installed");
            // Only the first matching row is used. When nothing matches, profile stays null and
            // that null is what reaches the mapper.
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
            query.i();
        }
        ServerContact contact = mapper.map(profile);
        return new Throwing<>(contact);
    }

    /**
     * Deletes the listed rows and returns how many were removed. Ids bind in list order from
     * position 1, with one placeholder each. A null id binds NULL, which IN never matches, and
     * duplicate or unknown ids add nothing to the count.
     */
    public static Throwing deleteContacts(ServerContactDao dao, List<ServerContactId> contactList) {
        ArrayList<String> contactIdList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(contactList, 10));
        Iterator<ServerContactId> iterator = contactList.iterator();
        while (iterator.hasNext()) {
            contactIdList.add(iterator.next().value);
        }
        dao.database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("        DELETE FROM server_contact WHERE id IN (");
        x.x.m.c.a(builder, contactIdList.size());
        String sql = builder.append(")").append("\n").append("        ").toString();
        x.z.a.f.f statement = dao.database.e(sql);
        int index = 1;
        for (String contactId : contactIdList) {
            if (contactId == null) {
                statement.f.bindNull(index);
            } else {
                statement.f.bindString(index, contactId);
            }
            index++;
        }
        dao.database.c();
        int deletedRows;
        try {
            deletedRows = statement.a();
            dao.database.l();
        } finally {
            dao.database.h();
        }
        Integer deletedCount = deletedRows;
        return new Throwing<>(deletedCount);
    }

    /**
     * Adds one to monitoring_count of each listed contact. A row matches IN only once, so an id
     * listed twice still gains only 1.
     */
    public static Throwing incrementMonitoringCount(ServerContactDao dao, List<MonitoringContactIds> contacts) {
        ArrayList<String> contactIdList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(contacts, 10));
        Iterator<MonitoringContactIds> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            contactIdList.add(iterator.next().contactId);
        }
        dao.database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("        UPDATE server_contact");
        builder.append("\n");
        builder.append("        SET monitoring_count = monitoring_count + 1");
        builder.append("\n");
        builder.append("        WHERE id IN (");
        x.x.m.c.a(builder, contactIdList.size());
        String sql = builder.append(")").append("\n").append("        ").toString();
        x.z.a.f.f statement = dao.database.e(sql);
        int index = 1;
        for (String contactId : contactIdList) {
            if (contactId == null) {
                statement.f.bindNull(index);
            } else {
                statement.f.bindString(index, contactId);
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
        return new Throwing<>(a0.h.a);
    }

    /**
     * Clears the monitor flag of all contacts, then sets it on the given ones.
     */
    public static Throwing updateMonitorFlags(ServerContactDao dao, List<String> contactIds) {
        dao.database.b();
        x.z.a.f.f resetStatement = dao.resetMonitorStatement.a();
        dao.database.c();
        try {
            resetStatement.a();
            dao.database.l();
        } catch (Throwable e) {
            dao.database.h();
            dao.resetMonitorStatement.c(resetStatement);
            throw e;
        }
        dao.database.h();
        // Releases the shared reset statement
        x.x.k sharedStatement = dao.resetMonitorStatement;
        if (resetStatement == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
        // With a null list only the reset runs, so no contact stays flagged. Because the reset
        // comes first, afterwards exactly the listed ids that exist are flagged.
        if (contactIds != null) {
            dao.database.b();
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            builder.append("        UPDATE server_contact SET is_monitor = 1 WHERE id IN (");
            x.x.m.c.a(builder, contactIds.size());
            String sql = builder.append(")").append("\n").append("        ").toString();
            x.z.a.f.f statement = dao.database.e(sql);
            int index = 1;
            for (String contactId : contactIds) {
                if (contactId == null) {
                    statement.f.bindNull(index);
                } else {
                    statement.f.bindString(index, contactId);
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
        }
        return new Throwing<>(a0.h.a);
    }

    @Override
    public Throwing<List<ServerContact>> observeContacts(boolean monitorFirst) {
        database.c();
        Throwing result;
        try {
            result = loadContacts(this, monitorFirst);
            database.l();
        } finally {
            database.h();
        }
        return result;
    }

    @Override
    public Throwing<ServerContact> observeContact(String id) {
        database.c();
        Throwing result;
        try {
            result = getContactById(this, id);
            database.l();
        } finally {
            database.h();
        }
        return result;
    }

    @Override
    public Throwing<a0.h> replaceMonitoredContacts(List<String> contactIds) {
        database.c();
        Throwing result;
        try {
            result = updateMonitorFlags(this, contactIds);
            database.l();
        } finally {
            database.h();
        }
        return result;
    }

    @Override
    public Throwing<a0.h> saveContacts(List<MonitoringContactIds> contacts) {
        database.c();
        Throwing result;
        try {
            result = incrementMonitoringCount(this, contacts);
            database.l();
        } finally {
            database.h();
        }
        return result;
    }

    public Throwing<a0.h> saveContact(ServerContact contact) {
        database.c();
        Throwing result;
        try {
            result = upsertContact(this, contact);
            database.l();
        } finally {
            database.h();
        }
        return result;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no cast happens at run time and a checked exception
        // passes through unwrapped.
        throw (T) thrown;
    }
}
