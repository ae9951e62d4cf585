/*
 * Moves the schema from version 69 to 70 by adding a nullable behaviour_tile_id text column to
 * browse_tile_call_to_action_set, rebuilding the two browse views around the change.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Migration from version 69 to version 70
 */
@Suppress("ClassName")
@Instrumented
class Migration69To70 : Migration(69, 70) {
    /**
     * Both views must exist beforehand, since DROP VIEW without IF EXISTS throws otherwise.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Rows already in the table read NULL in the new column until rewritten.
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `behaviour_tile_id` TEXT DEFAULT NULL")

        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        // A tile with no content segment rows still gets has_content_permission 1, because the
        // LEFT JOIN gives it one row whose segment.value is NULL.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
    }
}
