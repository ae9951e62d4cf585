/*
 * Moves the schema from version 35 to 36. It drops the three browse views, adds two nullable TEXT
 * columns to browse_tile_call_to_action_set, and then recreates the views. The drop, alter and
 * create steps run in sequence on the single connection Room passes to migrate.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class Migration35To36 : Migration(startVersion = 35, endVersion = 36) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Existing call-to-action set rows read NULL in both new columns until they are rewritten.
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `behaviour_required_account_segments` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `behaviour_required_content_segments` TEXT DEFAULT NULL")

        // This rail view projects page_id next to rail_id. show_rail_ads still depends only on
        // whether any account segment upper-cases to NO_ADS, so every rail gets the same value.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
