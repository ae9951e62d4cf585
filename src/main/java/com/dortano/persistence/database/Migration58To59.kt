/*
 * Moves the database from version 58 to 59 by adding one nullable column,
 * content_experience_features, to browse_tile. The change sits between a drop and a recreate of
 * the same two views that Migration57To58 handles.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration58To59 : Migration(58, 59) {
    override fun migrate(connection: SQLiteConnection) {
        // These drops have no IF EXISTS, so both views must be present at version 58, which is how
        // Migration57To58 leaves them.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // The column is TEXT with a NULL default, so existing tiles gain it holding NULL and no
        // NOT NULL check can fail.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `content_experience_features` TEXT DEFAULT NULL")
        // The recreated view SQL matches Migration57To58 exactly.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
    }
}
