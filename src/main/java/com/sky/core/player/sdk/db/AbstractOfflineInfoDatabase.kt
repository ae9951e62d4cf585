package com.sky.core.player.sdk.db

import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.newrelic.agent.android.instrumentation.Instrumented

@Database(
    entities = [
        OfflineInfo::class,
        OfflineState::class
    ],
    version = 3,
    exportSchema = true
)
@TypeConverters(OfflineInfoConverters::class)
@Instrumented
abstract class AbstractOfflineInfoDatabase : RoomDatabase(), PlayerDatabase {

    companion object {
        /**
         * Downgrade from 2 to 1 changes nothing, so the timestamp column and states table stay
         * behind.
         */
        val Migration2To1: ContextMigration = object : ContextMigration(2, 1) {
            override fun migrate(db: SupportSQLiteDatabase) {}
        }

        val Migration1To2: ContextMigration = object : ContextMigration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This is a migration from version 1 to version 2 of the offline info database.
                // It adds the 'timestamp' column (Long, default 0) to the 'offline' table and creates the 'states' table.
                // The 'timestamp' column will be populated with the current time for existing records.

                // perform only if needed
                if (!checkColumns(db, "offline", arrayOf("timestamp"))) {
                    db.execSQL("alter table offline add column timestamp INTEGER NOT NULL DEFAULT 0;")
                }
                // Runs even when the column already existed, so every existing row gets the
                // migration time, not 0.
                db.execSQL("update offline set timestamp  = ${System.currentTimeMillis()};")
                // Create with "if not exists": a states table that is already present is kept.
                db.execSQL("create table if not exists states (  _id TEXT NOT NULL PRIMARY KEY,   contentId TEXT NOT NULL,   transactionId TEXT NOT NULL,   assetId TEXT NOT NULL,   url TEXT NOT NULL,   state TEXT NOT NULL,   ovp_state TEXT NOT NULL )")

                // Needs context set before migrate runs; a missing file is skipped rather than
                // deleted.
                context.getDatabasePath("pendingDeletionDownloads.db").let {
                    if (it.exists()) it else null
                }?.delete()
            }
        }

        /**
         * Downgrade from 3 to 2 keeps the metadata column in place.
         */
        val Migration3To2: ContextMigration = object : ContextMigration(3, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {}
        }

        val Migration2To3: ContextMigration = object : ContextMigration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Guarded so re-running on a database that already has metadata does not fail on a
                // duplicate column.
                if (!checkColumns(db, "offline", arrayOf("metadata"))) {
                    db.execSQL("alter table offline add column metadata TEXT DEFAULT NULL;")
                }
            }
        }

        // Returns true if the given columns can be selected from the table.
        private fun checkColumns(db: SupportSQLiteDatabase, table: String, columns: Array<String>): Boolean {
            // Any SQLiteException, including a missing table, counts as the columns being absent.
            return try {
                // moveToFirst on an empty table still succeeds; only the query compiling matters.
                db.query("select ${columns.joinToString()} from $table").use { it.moveToFirst() }
                true
            } catch (e: SQLiteException) {
                false
            }
        }
    }
}
