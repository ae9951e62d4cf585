/*
 * Moves the schema from version 6 to 7 by adding two nullable text columns for live info to
 * browse_tile, dropping all three browse views first and recreating them last. Existing tile rows
 * get NULL in both new columns.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Suppress("ClassName")
@Instrumented
class Migration6To7 : Migration(6, 7) {
    /**
     * All three views must exist at version 6, as DROP VIEW without IF EXISTS throws otherwise.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Two separate ALTER statements are needed, since one SQLite ADD COLUMN adds a single
        // column.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `live_info_description` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `live_info_content` TEXT DEFAULT NULL")

        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
        // show_tile_ads is 0 for every tile once any account segment name upper-cases to NO_ADS,
        // and 1 otherwise, including when there are no account segments; with no tiles the view is
        // empty.
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile",
        )
    }
}
