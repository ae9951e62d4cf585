/*
 * Moves the schema from version 17 to 18 by adding an empty localisation table, while dropping and
 * recreating the three browse views around it. The view SQL written here is unchanged, so the
 * rebuilt views return the same rows as the dropped ones, and each DROP VIEW throws if that view
 * is missing at version 17.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Suppress("ClassName")
@Instrumented
class Migration17To18 : Migration(17, 18) {
    /**
     * The localisation table is keyed by id alone, has three nullable text columns, and declares
     * is_territory_available and is_fallback INTEGER NOT NULL with no default, so every insert
     * must supply both. With IF NOT EXISTS, a table already present under that name is left as it
     * is.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // New table `localisation`
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `localisation` " +
                "(`id` INTEGER NOT NULL, " +
                "`territory` TEXT NOT NULL, " +
                "`active_territory` TEXT NOT NULL, " +
                "`language` TEXT NOT NULL, " +
                "`timestamp_in_seconds` INTEGER NOT NULL, " +
                "`bouquet_id` TEXT, " +
                "`sub_bouquet_id` TEXT, " +
                "`broadcast_regions` TEXT, " +
                "`is_territory_available` INTEGER NOT NULL, " +
                "`is_fallback` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))",
        )

        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        // The LEFT JOIN gives one row per content segment of a tile, or a single NULL row when it
        // has none, and MAX yields 1 if any row is NULL or matches a user content segment
        // case-insensitively. Example: segments sports and MOVIES against user segment movies give
        // rows 0 and 1, so 1.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile",
        )
    }
}
