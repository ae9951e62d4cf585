/*
 * After Room's generated auto-migration has run, calls the clearBrowsePage, clearRailTables and
 * clearTileTables helpers, passing version 12 to both table helpers.
 */
package app.browse.migration

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection

/**
 * Will wipe all browse cached data
 */
class BrowseMigration12Callback : AutoMigrationSpec {
    override fun onPostMigrate(connection: SQLiteConnection) {
        connection.clearBrowsePage()
        connection.clearRailTables(currentVersion = 12)
        connection.clearTileTables(currentVersion = 12)
    }
}
