/*
 * Upgrades the schema from version 15 to 16 by adding bookmark tables and rebuilding the three
 * browse views. It drops the views first, then creates the bookmark and series_bookmark tables,
 * then recreates each view from its full SQL.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration15To16 : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`providerVariantId` TEXT NOT NULL, `streamPositionInSeconds` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `personaId` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`providerVariantId`, `personaId`))")
        // Each series_bookmark row points at one bookmark row through providerVariantId and
        // personaId. With foreign key enforcement on, deleting that bookmark also deletes its
        // series rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `series_bookmark` (`providerVariantId` TEXT NOT NULL, `personaId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `seasonId` TEXT NOT NULL, PRIMARY KEY(`providerVariantId`, `personaId`, `seriesId`, `seasonId`), FOREIGN KEY(`providerVariantId`, `personaId`) REFERENCES `bookmark`(`providerVariantId`, `personaId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // show_rail_ads has the same value for every rail. It is 0 when any account segment name,
        // uppercased, equals NO_ADS (a segment named no_ads gives 0). Otherwise it is 1, including
        // when that table is empty.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // The LEFT JOIN keeps a tile with no segments as one NULL row, which scores 1. Otherwise
        // MAX gives 1 if any segment matches a user content segment, ignoring case. For example,
        // segments KIDS and SPORT with a user segment of sport give MAX(0,1) = 1, while KIDS alone
        // gives 0.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
