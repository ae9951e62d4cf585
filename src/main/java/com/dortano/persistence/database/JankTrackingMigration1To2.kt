/*
 * Moves the database from version 1 to 2 by creating the jank_tracking table. Its AUTOINCREMENT id
 * means SQLite never reuses the id of a deleted row.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class JankTrackingMigration1To2 : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
      connection.execSQL("CREATE TABLE IF NOT EXISTS `jank_tracking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_name` TEXT NOT NULL, `is_jank` INTEGER NOT NULL)")
    }
}
