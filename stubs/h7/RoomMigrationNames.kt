// Stands in for the shrunk names of Room's Migration (b_2, whose migrate step is a) and
// AutoMigrationSpec (a_2, whose post-migrate step is b) that some migrations were written
// against; each maps onto the real androidx.room call.
package h7

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

typealias a_2 = AutoMigrationSpec

abstract class b_2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    /** The migration's statements, run on the connection Room migrates. */
    abstract fun a(connection: l7.b_2)

    final override fun migrate(connection: SQLiteConnection) = a(connection)

    /** Runs the spec's post-migrate step on the same connection. */
    protected fun a_2.b(connection: l7.b_2) = onPostMigrate(connection)
}
