/*
 * Takes the database from schema 11 to 12 by adding three nullable schedule_info columns to
 * browse_rail. The three browse views are dropped before the change and created again after it.
 */
package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class ScheduleInfoRailMigration11To12 : Migration(
    startVersion = 11,
    endVersion = 12
) {
    override fun migrate(connection: SQLiteConnection) {
        // The views are removed before browse_rail changes and rebuilt at the end; each DROP
        // throws if its view is missing.
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")
        connection.executeSql("DROP VIEW browse_tile_show_ads_view")
        // Each column needs its own statement, since SQLite's ALTER TABLE adds one column at a
        // time; existing rails get NULL in all three.
        connection.executeSql("ALTER TABLE `browse_rail` ADD COLUMN `schedule_info_start` INTEGER DEFAULT NULL")
        connection.executeSql("ALTER TABLE `browse_rail` ADD COLUMN `schedule_info_end` INTEGER DEFAULT NULL")
        connection.executeSql("ALTER TABLE `browse_rail` ADD COLUMN `schedule_info_filter_genre_list` TEXT DEFAULT NULL")
        // At this version the rail view exposes rail_mode. A NULL account segment name never
        // matches NO_ADS, so rails still get show_rail_ads 1 unless some other name upper-cases to
        // NO_ADS.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.rail_mode as rail_mode,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
        // Per tile, the same ads rule as the rail view: 0 for every tile when a NO_ADS segment
        // exists, otherwise 1.
        connection.executeSql("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END\n" + "        ) as show_tile_ads\n" + "        FROM browse_tile tile")
    }
}
