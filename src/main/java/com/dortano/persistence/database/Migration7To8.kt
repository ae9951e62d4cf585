/*
 * Moves the schema from version 7 to 8 by adding a nullable short_description column to
 * browse_rail. It drops the three browse views before the change and recreates them afterwards.
 * The rail view at this version still selects rail_mode, and the drops assume all three views
 * exist.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration7To8 : Migration(7, 8) {

    override fun migrate(connection: SQLiteConnection) {
        // All three views are dropped together so each of the later CREATE VIEW statements, which
        // lack IF NOT EXISTS, finds its name free.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // Existing rails get NULL for short_description, and later inserts that omit the column
        // also get NULL.
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `short_description` TEXT DEFAULT NULL")
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // The comparison upper-cases both sides, so a segment value 'Kids' matches a content
        // segment named 'KIDS'. GROUP BY tile.tile_id collapses the joined segment rows so each
        // tile appears once.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
