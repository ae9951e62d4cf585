/*
 * Moves the schema from version 45 to 46 by dropping the jank_tracking table with all its rows,
 * rebuilding the two browse views around that change, and then handing the connection to an
 * AutoMigrationSpec's onPostMigrate. The order inside migrate is fixed: views are dropped, the
 * table goes, views are recreated, and the callback runs last so it sees the finished schema.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.migration.NoOpMigrationTwo

/**
 * Migration from version 45 to version 46
 */
@Suppress("ClassName")
@Instrumented
class Migration45To46 : Migration(45, 46) {

    /**
     * Created once per migration instance and used only at the end of migrate.
     */
    private val callback: AutoMigrationSpec = NoOpMigrationTwo()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // No IF EXISTS here, so a version 45 database without jank_tracking makes the migration
        // throw.
        connection.execSQL("DROP TABLE `jank_tracking`")

        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )

        callback.onPostMigrate(connection)
    }
}
