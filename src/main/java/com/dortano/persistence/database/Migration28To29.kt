/*
 * Upgrades the schema from version 28 to 29; the only table change is a nullable TEXT tags column
 * on browse_tile_fan_critic_rating, wrapped by dropping the three views first and recreating them
 * from identical SQL last.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Removes existing views and adds
 * a new column `tags` to `browse_tile_fan_critic_rating` and re-creates views.
 */
internal class Migration28To29 : Migration(28, 29) {
    /**
     * Runs as a fixed sequence with no existence checks, so a view already dropped or a tags
     * column already present makes the migration fail.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new nullable column `tags`
        connection.execSQL("ALTER TABLE `browse_tile_fan_critic_rating` ADD COLUMN `tags` TEXT DEFAULT NULL")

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

        // A tile is permitted (1) when it has no rows in browse_tile_content_segment or one of its
        // values, upper-cased, is among the upper-cased user content segment names; otherwise 0.
        // Segments 'news' plus a NULL value give 1 from the NULL row alone.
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

        // Case is ignored only on the stored side through upper(); the literal 'NO_ADS' is already
        // upper case, so a name like 'No_Ads' also switches tile ads off.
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
