/*
 * Upgrades the schema from version 9 to 10 with one table change, a nullable TEXT column on
 * browse_tile_call_to_action, placed between dropping the three views and recreating them from
 * identical SQL. Existing call-to-action rows read NULL for the new column.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds a new column `accessibility_label_key`
 * to `browse_tile_call_to_action` table.
 * Existing view definitions are recreated back.
 */
internal class Migration9To10 : Migration(9, 10) {
    /**
     * Executed in order with no IF EXISTS on the drops, so any of the three views being absent
     * aborts the migration before the column is added.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new column 'accessibility_label_key'
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action` ADD COLUMN `accessibility_label_key` TEXT DEFAULT NULL")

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

        // The LEFT JOIN keeps a tile without segments as a single NULL row, which scores 1;
        // otherwise MAX gives 1 only if some segment value, upper-cased, is among the upper-cased
        // user content segment names, so 'Premium' against 'premium' matches.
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

        // Because the NO_ADS subquery ignores the tile, show_tile_ads is 1 for all tiles unless
        // some account segment name upper-cases to 'NO_ADS', in which case it is 0 for all.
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
