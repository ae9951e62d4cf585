/*
 * Moves the schema from version 18 to 19 by adding a lookahead tile table and a cross-reference
 * table that ties those tiles to rails, plus two indexes on the link columns. The three browse
 * views are dropped at the start and recreated at the end with unchanged SQL, and each DROP VIEW
 * throws if the view is absent. Both new tables start empty; nothing copies existing tile or rail
 * rows into them.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Suppress("ClassName")
@Instrumented
class Migration18To19 : Migration(18, 19) {
    /**
     * Each cross-reference row points at one browse_rail row through the pair rail_id and
     * rail_mode and at one lookahead tile through tile_id, with tile_index holding the tile's
     * position. The primary key over all three id columns lets a tile appear at most once per rail
     * and mode, so inserting the same triple twice conflicts. Both foreign keys cascade on delete,
     * so removing a rail or a lookahead tile removes its links, but only while SQLite foreign key
     * enforcement is on for the connection.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // New table `browse_tile_lookahead`
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_tile_lookahead` " +
                "(`tile_id` TEXT NOT NULL, " +
                "`title` TEXT, `event_stage` TEXT, " +
                "`display_start_time` INTEGER, " +
                "`genre_list` TEXT, " +
                "PRIMARY KEY(`tile_id`))",
        )

        // New table `browse_rail_tile_lookaheads_cross_ref`
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_rail_tile_lookaheads_cross_ref` " +
                "(`rail_id` TEXT NOT NULL, " +
                "`rail_mode` INTEGER NOT NULL, " +
                "`tile_id` TEXT NOT NULL, " +
                "`tile_index` INTEGER NOT NULL, " +
                "PRIMARY KEY(`rail_id`, `rail_mode`, `tile_id`), " +
                "FOREIGN KEY(`rail_id`, `rail_mode`) " +
                "REFERENCES `browse_rail`(`rail_id`, `rail_mode`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE , " +
                "FOREIGN KEY(`tile_id`) " +
                "REFERENCES `browse_tile_lookahead`(`tile_id`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE )",
        )

        // Create Index: index_browse_rail_tile_lookaheads_cross_ref_tile_id
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_tile_id`" +
            " ON `browse_rail_tile_lookaheads_cross_ref` (`tile_id`)")

        // Create Index: index_browse_rail_tile_lookaheads_cross_ref_rail_id_rail_mode
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_rail_id_rail_mode`" +
            " ON `browse_rail_tile_lookaheads_cross_ref` (`rail_id`, `rail_mode`)")

        // The views come back only after the new tables and indexes exist; none of the view SQL
        // reads the new tables.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile",
        )
    }
}
