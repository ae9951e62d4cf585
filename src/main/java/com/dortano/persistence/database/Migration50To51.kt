/*
 * Upgrades the schema from version 50 to 51: drops two views, creates the browse_tile_live_details
 * table, and recreates both views. The rail view here exposes page_id next to rail_id and
 * show_rail_ads, and no browse_tile_show_ads_view is dropped or created.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Database migration `50 -> 51`:
 *
 * - Creates a new table `browse_tile_live_details`
 */
internal class Migration50To51 : Migration(50, 51) {
    /**
     * browse_tile_live_details keys on tile_id, so each tile has at most one row; deleting the
     * tile removes it through ON DELETE CASCADE when foreign key enforcement is on, and is_error
     * reads 0 when not supplied. IF NOT EXISTS leaves an already present table untouched.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Create new tables
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_tile_live_details` (`tile_id` TEXT NOT NULL, `stats_type` TEXT, `view_elements` TEXT, `updated_at` INTEGER DEFAULT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, PRIMARY KEY(`tile_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        )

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

        // One row per tile: MAX over the joined segment flags gives 1 when the tile has no
        // segments or the user holds one of them regardless of case, else 0.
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
