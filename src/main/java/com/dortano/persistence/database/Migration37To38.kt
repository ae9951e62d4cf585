/*
 * Moves the schema from version 37 to 38 by creating vv_seen_bookmark and its index, wrapped
 * between dropping and recreating the three browse views. Each bookmark row links two browse_tile
 * rows: one as the tile and one as the playlist.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class Migration37To38 : Migration(startVersion = 37, endVersion = 38) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Both tile_id and playlist_id reference browse_tile.tile_id. When foreign keys are
        // enforced, each must name an existing tile, and deleting either tile removes the
        // bookmark. The primary key allows one row per tile and playlist pair.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vv_seen_bookmark` (`tile_id` TEXT NOT NULL, `playlist_id` TEXT NOT NULL, `expires_at` INTEGER NOT NULL, PRIMARY KEY(`tile_id`, `playlist_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playlist_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vv_seen_bookmark_tile_id_playlist_id` ON `vv_seen_bookmark` (`tile_id`, `playlist_id`)")
        // The views are recreated after the new table, so the finished schema again holds all
        // three with the same SQL text as before the drop.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
