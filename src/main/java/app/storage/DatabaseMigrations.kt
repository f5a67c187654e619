package app.storage

import androidx.room.migration.Migration

/**
 * The schema migrations SisterRoomDatabase registers. The files hold only the current schema
 * (version 8) and no step from an earlier one, so the list is empty: a database file of an older
 * version fails to open, as Room does without a migration path.
 */
object DatabaseMigrations {

    @JvmField
    val ALL_MIGRATIONS: Array<Migration> = emptyArray()
}
