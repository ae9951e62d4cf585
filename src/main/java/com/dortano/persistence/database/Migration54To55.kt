/*
 * Moves the schema from version 54 to 55 by adding a nullable INTEGER column named group to the
 * tile advisory and tile channel advisory tables. The rail ads and tile content permissions views
 * are dropped first and recreated unchanged at the end.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration54To55 : Migration(
    startVersion = 54,
    endVersion = 55
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // group is an SQL keyword, so the backticks around it are required. Existing advisories
        // read NULL.
        connection.execSQL("ALTER TABLE `browse_tile_advisory` ADD COLUMN `group` INTEGER DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_channel_advisory` ADD COLUMN `group` INTEGER DEFAULT NULL")

        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        // A tile tagged only kids, where the user has no KIDS content segment, yields MAX(0) = 0
        // and so has no permission.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
