/*
 * Moves the database schema from version 21 to 22 by adding three nullable schedule columns to
 * browse_tile. It drops the three browse views first and recreates them at the end. Their
 * definitions match the ones in the 7-to-8 step. Each DROP VIEW has no IF EXISTS, so all three
 * views must exist at version 21 or the migration fails on its first statement.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration21To22 : Migration(21, 22) {
    override fun migrate(connection: SQLiteConnection) {
        // The drops must come before the CREATE VIEW statements below, which also lack IF NOT
        // EXISTS and would fail if a view of the same name were still present.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // ADD COLUMN with DEFAULT NULL leaves every existing tile row with NULL in the new column,
        // so code reading schedule_info_start, schedule_info_end and
        // schedule_info_filter_genre_list must allow null.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `schedule_info_start` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `schedule_info_end` INTEGER DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_tile` ADD COLUMN `schedule_info_filter_genre_list` TEXT DEFAULT NULL"
        )
        // show_rail_ads is the same for every rail because the subquery does not reference rail.
        // For example, if an account segment named 'no_ads' exists, upper() turns it into 'NO_ADS'
        // and every row gets 0; otherwise every row gets 1.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail"
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id"
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile"
        )
    }
}
