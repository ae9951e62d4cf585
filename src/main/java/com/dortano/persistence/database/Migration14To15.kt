/*
 * Upgrades the database from version 14 to 15 by dropping three browse views and the tile
 * call-to-action table, recreating the three views, and then running a post-migration callback on
 * the same connection. Both ad views give every rail or tile one shared flag taken from the
 * account segments. The permission view gives each tile a flag from its own content segments
 * checked against the user's.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.browse.migration.BrowseNoOpMigration13

class Migration14To15 : Migration(14, 15) {

    private val postMigrationCallback: AutoMigrationSpec = BrowseNoOpMigration13()

    override fun migrate(connection: SQLiteConnection) {
        // The views are dropped first because the CREATE VIEW statements below have no IF NOT
        // EXISTS and would fail on names that already exist.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // No statement in this migration recreates this table.
        connection.execSQL("DROP TABLE `browse_tile_call_to_action`")

        // Comparing upper(name) makes the match case-insensitive, so a segment named no_ads also
        // gives 0, and every rail gets the same value.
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
            """.trimIndent(),
        )

        // The LEFT JOIN keeps tiles that have no segments, and their NULL value counts as
        // permitted. MAX over a tile's rows means one match is enough: segments kids and sports
        // against the user segment SPORTS give 0 and 1, so the result is 1.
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
            """.trimIndent(),
        )
        postMigrationCallback.onPostMigrate(connection)
    }
}
