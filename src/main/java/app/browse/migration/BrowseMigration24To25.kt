/*
 * Supplies a Room migration from version 24 to 25 that runs clearBrowseTables and nothing else;
 * getMigration returns the same instance on every call.
 */
package app.browse.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * Will wipe all browse cached data
 * Version 24 to 25
 */
object BrowseMigration24To25 {
    private val migration =
        object : Migration(
            startVersion = 24,
            endVersion = 25
        ) {
            override fun migrate(connection: SQLiteConnection) {
                connection.clearBrowseTables()
            }
         }
    fun getMigration() = migration
}
