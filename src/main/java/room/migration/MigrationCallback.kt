/*
 * Gives both hooks no-op defaults. migrateConnection forwards to migrateDb only for a
 * SupportSQLiteConnection and does nothing for any other connection.
 */
package room.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import driver.SupportSQLiteConnection
import sqlite.SQLiteConnection

internal interface MigrationCallback {
    fun migrateDb(db: SupportSQLiteDatabase) {}

    fun migrateConnection(connection: SQLiteConnection) {
        if (connection is SupportSQLiteConnection) {
            // Delegate to the SupportSQLiteDatabase wrapped by the connection.
            migrateDb(connection.db)
        }
    }
}
