/*
 * Upgrades the schema from version 26 to 27: the three views are dropped, browse_tile gains three
 * nullable TEXT columns, and the views are rebuilt from the same SQL as before. The drops run
 * first and the creates last, so the ALTER statements run while none of these views is defined,
 * and existing tiles read NULL in the new columns.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds
 * new columns `bound_id`, `unbound_id`, `tile_type` to `browse_tile` table and re-creates views.
 */
internal class Migration26To27 : Migration(26, 27) {
    /**
     * Fails on the first statement that cannot run, for example when a view is already absent,
     * since DROP VIEW here has no IF EXISTS.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new nullable columns `bound_id`, `unbound_id` and `tile_type`
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `bound_id` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `unbound_id` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `tile_type` TEXT DEFAULT NULL")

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

        // Tile permission is 1 if the tile has no content segments or any of its segment values
        // matches a user content segment name ignoring case; for segments 'kids' and 'movies' and
        // user segment 'Movies', the flags 0 and 1 give 1.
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

        // The NO_ADS check does not depend on the tile, so show_tile_ads is the same 0 or 1 for
        // every tile: 0 once any account segment name upper-cases to 'NO_ADS'.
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
