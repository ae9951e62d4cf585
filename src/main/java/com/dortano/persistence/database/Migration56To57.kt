/*
 * Moves the schema from version 56 to 57 by adding a nullable TEXT column, actions_open, to the
 * page, rail, tile and tile live-details tables. The rail ads and tile content permissions views
 * are dropped before the column changes and recreated unchanged afterwards.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration56To57 : Migration(
    startVersion = 56,
    endVersion = 57
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Each ADD COLUMN leaves current rows NULL in actions_open. The four statements do not
        // depend on each other, so their order does not matter.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `actions_open` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `actions_open` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `actions_open` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_live_details` ADD COLUMN `actions_open` TEXT DEFAULT NULL")

        // The NO_ADS subquery is not tied to the rail, so the same show_rail_ads value repeats on
        // every rail row.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        // A tile whose segment value is NULL still gets permission 1, the same as a tile with no
        // segments at all.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
