/*
 * Takes the database from schema 13 to 14 by adding a nullable medal_event INTEGER column to
 * browse_tile. The three browse views are dropped beforehand and created again afterward with the
 * version 14 SQL.
 */
package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class MedalEventTileMigration13To14 : Migration(
    startVersion = 13,
    endVersion = 14
) {
    override fun migrate(connection: SQLiteConnection) {
        // The views read browse_tile, so they come off before its ALTER TABLE; each DROP throws if
        // that view is missing.
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")
        connection.executeSql("DROP VIEW browse_tile_show_ads_view")
        // Existing tiles get NULL in medal_event; no row receives a value here.
        connection.executeSql("ALTER TABLE `browse_tile` ADD COLUMN `medal_event` INTEGER DEFAULT NULL")
        // The view text is recreated as before; Room compares stored view SQL after migrating, so
        // it must match the version 14 definition. Every rail gets show_rail_ads 0 if any account
        // segment upper-cases to NO_ADS, otherwise 1.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.rail_mode as rail_mode,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
        connection.executeSql("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END\n" + "        ) as show_tile_ads\n" + "        FROM browse_tile tile")
    }
}
