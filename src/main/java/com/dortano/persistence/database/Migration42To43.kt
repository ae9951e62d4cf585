/*
 * Upgrades from version 42 to 43 by adding a nullable asset_campaign_placement_showcase column to
 * browse_tile. It drops the rail ads view and the tile content permission view before that change
 * and recreates both afterward. browse_tile_show_ads_view is left untouched.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration42To43 : Migration(42, 43) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // Existing tiles get NULL in the new column, and later inserts that omit the column get
        // NULL too.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `asset_campaign_placement_showcase` INTEGER DEFAULT NULL")
        // The recreated rail view exposes page_id for each rail alongside show_rail_ads.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
