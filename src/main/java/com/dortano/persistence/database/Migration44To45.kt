/*
 * Moves the schema from version 44 to 45 by adding a my_stuff table keyed only by its uuid text,
 * so each uuid can be stored once. Only two views are dropped and rebuilt here;
 * browse_tile_show_ads_view is not touched.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Migration from version 44 to version 45
 */
@Suppress("ClassName")
@Instrumented
class Migration44To45 : Migration(44, 45) {
    /**
     * Each DROP VIEW lacks IF EXISTS, so both views must exist at version 44.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // New table `my_stuff`
        connection.execSQL("CREATE TABLE IF NOT EXISTS `my_stuff` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))")

        // The rail view now lists each rail with its page_id in place of rail_mode; show_rail_ads
        // is computed as before, 0 for all rails when any account segment upper-cases to NO_ADS.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
    }
}
