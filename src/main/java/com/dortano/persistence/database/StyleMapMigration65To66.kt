/*
 * Takes the database from schema 65 to 66 by adding nullable TEXT columns: style_map to
 * browse_tile and types_used to browse_tile_image. The rail ads view and the tile content
 * permission view are dropped before and recreated after.
 */
package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class StyleMapMigration65To66 : Migration(
    startVersion = 65,
    endVersion = 66
) {
    override fun migrate(connection: SQLiteConnection) {
        // Both views come off before the ALTER TABLE steps; a missing view makes the DROP throw.
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")

        // Existing tiles get NULL in style_map.
        connection.executeSql("ALTER TABLE `browse_tile` ADD COLUMN `style_map` TEXT DEFAULT NULL")
        // Existing image rows get NULL in types_used; the table's key and foreign key stay as they
        // were.
        connection.executeSql("ALTER TABLE `browse_tile_image` ADD COLUMN `types_used` TEXT DEFAULT NULL")

        // Recreated with the version 66 SQL that Room's view check expects.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.page_id as page_id,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
    }
}
