/*
 * Moves the schema from version 48 to 49 by adding a nullable timestamp column to current_persona.
 * The two browse views are dropped and recreated around that change. browse_tile_show_ads_view is
 * neither dropped nor recreated here, so it is left as it was.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration48To49 : Migration(48, 49) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("ALTER TABLE `current_persona` ADD COLUMN `timestamp` INTEGER DEFAULT NULL")
        // The rail view now exposes rail.page_id instead of rail.rail_mode, so browse_rail must
        // already have a page_id column at version 48. show_rail_ads is still 1 unless an account
        // segment upper-cases to 'NO_ADS'.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail"
        )
        // Same definition as in the earlier migrations; it is recreated only because it was
        // dropped above.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id"
        )
    }
}
