/*
 * Takes the database from schema 40 to 41 without touching any table. It drops all three browse
 * views but creates only the rail ads view and the tile content permission view again, so
 * browse_tile_show_ads_view is absent from version 41 on.
 */
package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class ShowAdsViewsMigration40To41 : Migration(
    startVersion = 40,
    endVersion = 41
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")
        // This view is dropped and not recreated below; it must exist at version 40 or the DROP
        // throws.
        connection.executeSql("DROP VIEW browse_tile_show_ads_view")

        // Recreated with the version 40 text unchanged, so Room's view comparison after migrating
        // still matches.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.page_id as page_id,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
    }
}
