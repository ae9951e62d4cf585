/*
 * Moves the browse schema from version 16 to 17 by adding nullable text columns to browse tables,
 * with the three browse views dropped first and rebuilt last. Every new column is TEXT DEFAULT
 * NULL, so rows already stored read back NULL in it until they are rewritten. Each DROP VIEW has
 * no IF EXISTS, so a version 16 database lacking any of the three views makes the migration throw
 * before any column is added.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Room selects this class for a database opened at version 16 and expected at 17, as given to the
 * Migration constructor.
 */
@Suppress("ClassName")
@Instrumented
class Migration16To17 : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `render_hint_cta_set` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `render_hint_cta_set` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `render_hint_cta_set` TEXT DEFAULT NULL")

        // browse_tile gets a second cta-set column here, so after this method it carries two new
        // columns and each of the other four altered tables carries one.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `badging_tune_in_badging_render_hint_cta_set` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_call_to_action_set` ADD COLUMN `render_hint_cta_set` TEXT DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_cta_set` TEXT DEFAULT NULL")

        // show_rail_ads is the same for every rail: 0 when any account segment name, upper-cased,
        // equals NO_ADS (so no_ads counts too), otherwise 1, including when the segment table is
        // empty.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile",
        )
    }
}
