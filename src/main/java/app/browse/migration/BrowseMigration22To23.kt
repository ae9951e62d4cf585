/*
 * Wraps a Room migration from version 22 to 23 whose migrate step only calls clearBrowseTables;
 * getMigration returns that single instance.
 */
package app.browse.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * Will wipe all browse cached data
 * Version 22 to 23
 */
object BrowseMigration22To23 {
    private val migration = object : Migration(startVersion = 22, endVersion = 23) {
        override fun migrate(connection: SQLiteConnection) {
            connection.clearBrowseTables()
        }
    }
    fun getMigration() = migration
}
