/*
 * Upgrades the schema from version 27 to 28, adding two nullable live-badging columns to
 * browse_tile between dropping and recreating the three views with unchanged SQL. Existing tiles
 * read NULL in both new columns until they are rewritten.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds
 * new columns `badging_live_badging_message`, `badging_live_badging_value` to `browse_tile` table and re-creates views.
 */
internal class Migration27To28 : Migration(27, 28) {
    /**
     * All three DROP VIEW statements need their views present; a missing one stops the migration
     * with an error before any column is added.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new nullable columns `badging_live_badging_message`, `badging_live_badging_value`
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_live_badging_message` TEXT DEFAULT NULL")
        // Unlike the message column this one is declared INTEGER.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_live_badging_value` INTEGER DEFAULT NULL")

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

        // GROUP BY tile_id collapses the LEFT JOIN to one row per tile; MAX over the per-segment
        // flags is 1 when at least one segment value is NULL or is held by the user ignoring case.
        // A tile whose only segment is 'adult' scores 0 unless the user has 'ADULT' or 'adult'.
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

        // An empty user_details_account_segments table makes the IN test false, so every tile then
        // gets show_tile_ads = 1.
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
