/*
 * Upgrades the schema from version 52 to 53 in three ordered phases on one connection: drop the
 * two views, add nullable TEXT render_hint_sub_template columns, recreate the views from unchanged
 * SQL. Existing rows read NULL in every new column.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds a new column `render_hint_sub_template`
 * to tables `browse_page`, `browse_rail`, `browse_tile`, `browse_tile_call_to_action_set` and `browse_tile_image`.
 * Existing view definitions are recreated back.
 */
internal class Migration52To53 : Migration(52, 53) {
    /**
     * Stops at the first failing statement; DROP VIEW requires the view to exist and ADD COLUMN
     * requires the column to be absent.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        // No browse_tile_show_ads_view is dropped or recreated in this migration.
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Add new column `render_hint_sub_template`
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `render_hint_sub_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `render_hint_sub_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `render_hint_sub_template` TEXT DEFAULT NULL")
        // browse_tile also gets this prefixed column, so it ends with two new columns and the
        // other four tables with one each.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_tune_in_badging_render_hint_sub_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `render_hint_sub_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_sub_template` TEXT DEFAULT NULL")

        // Re-create views
        connection.execSQL(
            """
            CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,
                    rail.page_id as page_id,
                    (
                     SELECT
                        CASE
                            WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                            THEN 0
                            ELSE 1
                        END 
                    ) as show_rail_ads
                    FROM browse_rail rail
            """.trimIndent(),
        )

        // has_content_permission is the per-tile MAX of flags that are 1 for a NULL segment value
        // or a value matching a user content segment name in upper case. A tile with only segment
        // 'premium' and user segment 'BASIC' scores 0.
        connection.execSQL(
            """
            CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, 
                    (
                     SELECT
                        MAX(
                            CASE
                                WHEN segment.value IS NULL OR upper(segment.value) IN (
                                    SELECT upper(name) from user_details_content_segments
                                )
                                THEN 1 
                                ELSE 0
                            END
                        )
                    ) as has_content_permission
                    FROM browse_tile tile
                    LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id
                    GROUP BY tile.tile_id
            """.trimIndent(),
        )
    }
}
