/*
 * Provides an auto-migration spec whose two post-migrate overloads each call the inherited
 * implementation and add no statements of their own.
 */
package app.browse.migration

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
/**
 * no-op migration
 */
class NoOpMigrationFour : AutoMigrationSpec {
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        super.onPostMigrate(connection)
    }
}
