/*
 * Moves the schema from version 68 to 69 by adding the hideOfferEnd integer column to browse_tile,
 * with the two browse views dropped before and recreated after with unchanged SQL.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Migration from version 68 to version 69
 */
@Suppress("ClassName")
@Instrumented
class Migration68To69 : Migration(68, 69) {
    /**
     * Each DROP VIEW lacks IF EXISTS, so both views must exist before the column is added.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        // Update table `browse_tile`
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `hideOfferEnd` INTEGER DEFAULT 0")

        // By now every existing tile row holds 0 in hideOfferEnd from the column default; the
        // column is not declared NOT NULL, so a later insert may still store NULL explicitly.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
    }
}
