/*
 * Moves the schema from version 23 to 24 by rebuilding browse_rail_sponsor with a composite
 * primary key and a foreign key to browse_rail. SQLite cannot add such constraints to an existing
 * table, so the code builds a new table, copies the rows, drops the old table and renames the new
 * one into place. It then recreates the indexes and checks the copied rows against the new foreign
 * key. The three browse views are dropped at the start and recreated unchanged at the end.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration23To24 : Migration(23, 24) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // Each sponsor row belongs to the browse_rail row whose (rail_id, rail_mode, starts_at)
        // matches its (rail_id, rail_mode, rail_starts_at). With foreign keys enforced, deleting
        // that rail deletes its sponsors. rail_starts_at is part of the primary key, so the same
        // sponsor may appear once for each rail start time.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_browse_rail_sponsor` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `sponsor_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // The column lists are explicit, so the old table must already have every listed column,
        // rail_starts_at included; the DEFAULT 0 only applies to inserts that omit it.
        connection.execSQL(
            "INSERT INTO `_new_browse_rail_sponsor` (`rail_id`,`rail_mode`,`sponsor_id`,`type`,`name`,`title`,`campaign_tracking_id`,`created_date`,`pixel_free_wheel_url`,`pixel_third_party_url`,`rail_starts_at`) SELECT `rail_id`,`rail_mode`,`sponsor_id`,`type`,`name`,`title`,`campaign_tracking_id`,`created_date`,`pixel_free_wheel_url`,`pixel_third_party_url`,`rail_starts_at` FROM `browse_rail_sponsor`"
        )
        // Dropping the old table also drops its indexes, which is why both indexes are created
        // again after the rename.
        connection.execSQL("DROP TABLE `browse_rail_sponsor`")
        connection.execSQL("ALTER TABLE `_new_browse_rail_sponsor` RENAME TO `browse_rail_sponsor`")
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_rail_id_rail_mode_rail_starts_at` ON `browse_rail_sponsor` (`rail_id`, `rail_mode`, `rail_starts_at`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_sponsor_id` ON `browse_rail_sponsor` (`sponsor_id`)"
        )
        // Runs SQLite's foreign key check on the rebuilt table and aborts the migration if any
        // copied sponsor row points at a (rail_id, rail_mode, starts_at) that does not exist in
        // browse_rail.
        foreignKeyCheck(connection, "browse_rail_sponsor")
        // The views are recreated only after the table swap is complete, with the same definitions
        // they had before the migration.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail"
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id"
        )
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile"
        )
    }
}
