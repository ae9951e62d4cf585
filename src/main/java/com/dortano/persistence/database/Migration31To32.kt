/*
 * Moves the database from version 31 to 32 by rebuilding the three cross-reference tables that
 * link pages to rails and rails to tiles or lookahead tiles, then checking their foreign keys. The
 * three views are dropped first and recreated last with their full SQL, so no view exists while
 * the tables are rebuilt. Each rebuild follows the same order: copy, drop, rename, index. The
 * foreign-key checks wait until all three tables are refilled.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration31To32 : Migration(31, 32) {
    override fun migrate(connection: SQLiteConnection) {
        // DROP VIEW has no IF EXISTS, so a version-31 database that lacks any of the three views
        // makes the migration fail here.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // SQLite's ALTER TABLE can only add, rename or drop columns, so the table is rebuilt under
        // a temporary name. The rail foreign key is composite: a row holding (r1, 0, 5) matches
        // only a browse_rail row with rail_id r1, rail_mode 0 and starts_at 5.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_page_rail_cross_ref` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `rail_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`page_id`, `rail_id`, `rail_mode`, `rail_starts_at`, `rail_index`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Rows are copied by column name, so the old table must already hold rail_starts_at. Two
        // rows that are equal on all five key columns break the new primary key and abort the
        // insert.
        connection.execSQL("INSERT INTO `_new_browse_page_rail_cross_ref` (`page_id`,`rail_id`,`rail_mode`,`rail_index`,`rail_starts_at`) SELECT `page_id`,`rail_id`,`rail_mode`,`rail_index`,`rail_starts_at` FROM `browse_page_rail_cross_ref`")
        connection.execSQL("DROP TABLE `browse_page_rail_cross_ref`")
        connection.execSQL("ALTER TABLE `_new_browse_page_rail_cross_ref` RENAME TO `browse_page_rail_cross_ref`")
        // The indexes are created only after the old table is dropped, because that drop frees
        // these names. Created any earlier, IF NOT EXISTS would skip them, and they would vanish
        // along with the old table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_page_id` ON `browse_page_rail_cross_ref` (`page_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_page_rail_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
        // This is the same rebuild for the rail-to-tile links, and here tile_id must match a
        // browse_tile row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_rail_tile_cross_ref` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("INSERT INTO `_new_browse_rail_tile_cross_ref` (`rail_id`,`rail_mode`,`tile_id`,`tile_index`,`rail_starts_at`) SELECT `rail_id`,`rail_mode`,`tile_id`,`tile_index`,`rail_starts_at` FROM `browse_rail_tile_cross_ref`")
        connection.execSQL("DROP TABLE `browse_rail_tile_cross_ref`")
        connection.execSQL("ALTER TABLE `_new_browse_rail_tile_cross_ref` RENAME TO `browse_rail_tile_cross_ref`")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_tile_id` ON `browse_rail_tile_cross_ref` (`tile_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_rail_tile_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
        // This table has the same shape as the rail-tile table, but tile_id must match
        // browse_tile_lookahead, not browse_tile.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_rail_tile_lookaheads_cross_ref` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile_lookahead`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("INSERT INTO `_new_browse_rail_tile_lookaheads_cross_ref` (`rail_id`,`rail_mode`,`tile_id`,`tile_index`,`rail_starts_at`) SELECT `rail_id`,`rail_mode`,`tile_id`,`tile_index`,`rail_starts_at` FROM `browse_rail_tile_lookaheads_cross_ref`")
        connection.execSQL("DROP TABLE `browse_rail_tile_lookaheads_cross_ref`")
        connection.execSQL("ALTER TABLE `_new_browse_rail_tile_lookaheads_cross_ref` RENAME TO `browse_rail_tile_lookaheads_cross_ref`")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_tile_id` ON `browse_rail_tile_lookaheads_cross_ref` (`tile_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_rail_tile_lookaheads_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
        // The checks run only after all three tables are refilled. A copied row whose page, rail
        // or tile parent is missing makes the check throw, which stops the migration.
        foreignKeyCheck(connection, "browse_page_rail_cross_ref")
        foreignKeyCheck(connection, "browse_rail_tile_cross_ref")
        foreignKeyCheck(connection, "browse_rail_tile_lookaheads_cross_ref")
        // show_rail_ads is 0 for every rail when any account segment name, upper-cased, equals
        // NO_ADS, so 'no_ads' counts. Otherwise it is 1, including when that segment table is
        // empty.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // For each tile, the LEFT JOIN gives one row per content segment, and MAX yields 1 if any
        // segment is NULL or, upper-cased, is among the user's content segments. A tile with
        // segments 'kids' and 'adult', for a user holding 'KIDS', gives 1. A tile with no segments
        // gets one NULL row, so it also gives 1.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
