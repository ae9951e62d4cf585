/*
 * Moves the schema from version 30 to 31 by adding one nullable TEXT column, behaviour_path, to
 * browse_tile_call_to_action_set. The three views are dropped first and recreated afterwards with
 * unchanged definitions, so queries on them see the same columns.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration30To31 : Migration(
    startVersion = 30,
    endVersion = 31
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Existing call-to-action rows get NULL here; nothing fills the column in during the
        // migration.
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `behaviour_path` TEXT DEFAULT NULL")

        // show_rail_ads depends only on whether any account segment, for any user, uppercases to
        // NO_ADS. Rail rows contribute only rail_id and rail_mode.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        // GROUP BY tile.tile_id with MAX collapses the LEFT JOIN to one row per tile.
        // has_content_permission is therefore 1 when any segment matches or is NULL.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")

        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
