/*
 * Moves the schema from version 36 to 37 by adding a channel_recent table and its index, with the
 * three browse views dropped before and recreated after. Rows are keyed per persona and channel
 * and hang off a persona row through a cascading foreign key.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class Migration36To37 : Migration(startVersion = 36, endVersion = 37) {
    override fun migrate(connection: SQLiteConnection) {
        // Dropping the views up front lets the unguarded CREATE VIEW statements below succeed.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // The composite primary key allows one row per persona and channel pair, so a repeat
        // insert for the same pair conflicts. Deleting a persona cascades to its rows, and inserts
        // that omit timestamp receive CURRENT_TIMESTAMP.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_recent` (`persona_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`persona_id`, `channel_id`), FOREIGN KEY(`persona_id`) REFERENCES `persona`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // IF NOT EXISTS turns both the table and the index statements into no-ops when those
        // objects already exist.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_recent_persona_id_channel_id` ON `channel_recent` (`persona_id`, `channel_id`)")
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
