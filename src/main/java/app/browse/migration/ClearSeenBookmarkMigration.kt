/*
 * Supplies an auto-migration hook that, after Room applies the generated schema changes, deletes
 * every row of vv_seen_bookmark through the connection overload.
 */
package app.browse.migration

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ClearSeenBookmarkMigration : AutoMigrationSpec {
    /**
     * Adds nothing to the inherited behavior; only the SQLiteConnection overload below clears
     * rows.
     */
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
    }
    override fun onPostMigrate(connection: SQLiteConnection) {
        connection.execSQL("DELETE FROM vv_seen_bookmark")
    }
}
