/*
 * Base class for a migration between two schema versions, with two entry points. The
 * connection-based migrate falls through to migrateDb on the database wrapped by a
 * SupportSQLiteConnection. migrateDb itself throws until a subclass overrides it.
 */
package room.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import driver.SupportSQLiteConnection
import sqlite.SQLiteConnection

internal abstract class AbstractMigration(
    @JvmField
    val startVersion: Int,
    @JvmField
    val endVersion: Int
) {
    open fun migrate(connection: SQLiteConnection) {
        // Any other connection type throws, since only a SupportSQLiteConnection exposes a db to
        // hand on.
        if (connection !is SupportSQLiteConnection) {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the" +
                    " migrate(SQLiteConnection) function."
            )
        }
        // Execute the migration through the wrapped SupportSQLiteDatabase.
        migrateDb(connection.db)
    }

    open fun migrateDb(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver)" +
                " requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
