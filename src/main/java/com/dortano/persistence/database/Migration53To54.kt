/*
 * Moves the schema from version 53 to 54 by adding a nullable INTEGER column,
 * refresh_policy_cooldown, to the page, rail, tile and tile live-details tables. Only the rail ads
 * view and the tile content permissions view are dropped and recreated around these changes.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration53To54 : Migration(
    startVersion = 53,
    endVersion = 54
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Rows already present get a NULL cooldown.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `refresh_policy_cooldown` INTEGER DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `refresh_policy_cooldown` INTEGER DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `refresh_policy_cooldown` INTEGER DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_live_details` ADD COLUMN `refresh_policy_cooldown` INTEGER DEFAULT NULL")

        // This rail view exposes page_id beside rail_id, along with the account-wide NO_ADS flag.
        // The flag is 0 for every rail if any segment uppercases to NO_ADS, and 1 otherwise.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        // The match ignores case: a segment value of Sports matches a content segment named SPORTS
        // because both sides go through upper().
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
