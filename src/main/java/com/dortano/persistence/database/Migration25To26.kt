/*
 * Upgrades the schema from version 25 to 26 with statements run strictly in order: drop the three
 * views, add nullable TEXT columns, then recreate the views from the same SQL text so their names
 * and columns are unchanged. Rows already stored keep working because each new column defaults to
 * NULL.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds a new column `render_hint_context_menu_cta_set`
 * to tables `browse_page`, `browse_rail`, `browse_tile`, `browse_tile_call_to_action_set` and `browse_tile_image`.
 * Existing view definitions are recreated back.
 */
internal class Migration25To26 : Migration(25, 26) {
    /**
     * Nothing here checks for existence first: a missing view makes DROP VIEW fail and a column
     * that already exists makes ADD COLUMN fail, so the database must be exactly in its version 25
     * shape.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new column `render_hint_context_menu_cta_set`
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `render_hint_context_menu_cta_set` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `render_hint_context_menu_cta_set` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `render_hint_context_menu_cta_set` TEXT DEFAULT NULL")
        // browse_tile gets this prefixed column as well, so it ends with two new columns while the
        // other tables get one each.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_tune_in_badging_render_hint_context_menu_cta_set` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `render_hint_context_menu_cta_set` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_context_menu_cta_set` TEXT DEFAULT NULL")

        // Re-create views
        connection.execSQL(
            """
            CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,
                    rail.rail_mode as rail_mode,
                    (
                     SELECT
                        CASE
                            WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                            THEN 0
                            ELSE 1
                        END 
                    ) as show_rail_ads
                    FROM browse_rail rail
            """.trimIndent()
        )

        // Each tile's LEFT JOIN rows score 1 when the segment value is NULL or matches a user
        // content segment name ignoring case, and MAX keeps the best score; a tile without
        // segments has one NULL row and scores 1. Example: segments 'premium' and 'sports' with
        // user segment 'SPORTS' give 0 and 1, so the result is 1.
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
            """.trimIndent()
        )

        // The subquery does not refer to the tile, so every row gets the same value: 0 when any
        // account segment name upper-cases to 'NO_ADS', otherwise 1, including when the segments
        // table is empty.
        connection.execSQL(
            """
            CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, 
                    (
                     SELECT
                        CASE
                            WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                            THEN 0
                            ELSE 1
                        END
                    ) as show_tile_ads
                    FROM browse_tile tile
            """.trimIndent()
        )
    }
}
