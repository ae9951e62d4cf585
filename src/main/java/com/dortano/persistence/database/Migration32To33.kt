/*
 * Moves the database from version 32 to 33 by adding two nullable columns to browse_tile. The
 * change sits inside the same drop-and-recreate of the three views, and the recreated view SQL is
 * unchanged.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration32To33 : Migration(32, 33) {
    override fun migrate(connection: SQLiteConnection) {
        // These drops have no IF EXISTS, so all three views must exist at version 32.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // The new column is nullable with a NULL default, so ADD COLUMN succeeds on a filled
        // table. Every existing tile then reads NULL for episode_number and channel_type until it
        // is rewritten.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `episode_number` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `channel_type` TEXT DEFAULT NULL")
        // The views come back only after both columns exist, and none of them selects the new
        // columns.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
