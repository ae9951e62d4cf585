/*
 * Moves the schema from version 5 to 6 by adding a nullable numbered-rail column to the page,
 * rail, tile and call-to-action tables, plus one tile badging column. The three browse views are
 * dropped before these changes and recreated after them. The five ALTER statements only append
 * columns, so no rows are copied or removed.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class Migration5To6 : Migration(startVersion = 5, endVersion = 6) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Each new column defaults to NULL, so every existing row reads NULL there until
        // rewritten. The column names must match what Room expects for the version 6 entities.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `render_hint_numbered_rail` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `render_hint_numbered_rail` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `render_hint_numbered_rail` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_tune_in_badging_render_hint_numbered_rail` INTEGER DEFAULT NULL")
        // On browse_tile_call_to_action the column is named numbered_rail, without the
        // render_hint_ prefix used on the other tables.
        connection.execSQL("ALTER TABLE `browse_tile_call_to_action` ADD COLUMN `numbered_rail` INTEGER DEFAULT NULL")

        // This rail view projects rail_mode beside rail_id, and its ad flag is the same for every
        // rail because the subquery does not refer to the rail.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
