/*
 * Upgrades from version 67 to 68 by adding an is_kids_content flag to browse_page and browse_rail.
 * It drops the rail ads view and the tile content permission view first. It then recreates both
 * with the same SQL that Migration42To43 uses.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration67To68 : Migration(67, 68) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // SQLite accepts a new NOT NULL column only when it has a non-null default, so DEFAULT 0
        // is required here. It also marks every existing page, and through the next statement
        // every existing rail, as not kids content.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `is_kids_content` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `is_kids_content` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
