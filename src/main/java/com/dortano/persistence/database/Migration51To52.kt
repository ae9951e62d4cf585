/*
 * Upgrades the schema from version 51 to 52 by adding a nullable INTEGER tile_version to
 * browse_tile, with the two views dropped before and recreated after from the same SQL. The rail
 * view keeps exposing page_id, and rows present before the upgrade read NULL for tile_version.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Database migration `51 -> 52`:
 *
 * - Adds a new column `tile_version` to `browse_tile` table
 */
internal class Migration51To52 : Migration(51, 52) {
    /**
     * Neither DROP VIEW uses IF EXISTS, so both views must exist at version 51 or the migration
     * fails before altering browse_tile.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Add new column `tile_version` to `browse_tile` table
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `tile_version` INTEGER DEFAULT NULL")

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

        // For a tile with segments 'sports' and 'music' and user segment 'music', the flags are 0
        // and 1 and MAX yields 1; with no segment rows the single LEFT JOIN NULL row yields 1.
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
