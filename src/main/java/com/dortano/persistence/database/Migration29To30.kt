/*
 * Moves the schema from version 29 to 30: three views are dropped, nullable TEXT columns are added
 * to five browse tables, and the same three views are recreated. Room compares each view's stored
 * SQL with the expected definition when it opens the database, so the recreated text must match
 * exactly.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration29To30 : Migration(
    startVersion = 29,
    endVersion = 30
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // ADD COLUMN with DEFAULT NULL leaves every existing row NULL in the new column, so no
        // data copy is needed.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `render_hint_image_template` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `render_hint_image_template` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `render_hint_image_template` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_tune_in_badging_render_hint_image_template` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `render_hint_image_template` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `area_option` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_image_template` TEXT DEFAULT NULL")

        // The NO_ADS subquery is not tied to the rail, so every rail gets the same value. If any
        // account segment name uppercases to NO_ADS (say no_ads), show_rail_ads is 0 for all
        // rails; with no such row, or an empty table, it is 1.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        // Example: a tile with no segment rows joins to one NULL segment and scores 1. A tile
        // tagged sports and kids, where the user holds SPORTS, scores MAX(1, 0) = 1. A tile tagged
        // only kids scores 0.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")

        // Same account-wide NO_ADS check as the rail view, giving one show_tile_ads value shared
        // by every tile.
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
