/*
 * Moves the schema from version 49 to 50 by adding ten nullable asset_campaign columns to both
 * browse_page and browse_rail. It also creates two child tables that hold the campaign images for
 * a page and for a rail. The two browse views are dropped first and recreated last with the same
 * definitions as in the 48-to-49 step. Both view drops assume the views exist, and both creates
 * assume they are gone.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration49To50 : Migration(49, 50) {
    override fun migrate(connection: SQLiteConnection) {
        // Dropped before the ALTER TABLE statements so the CREATE VIEW statements at the end,
        // which lack IF NOT EXISTS, do not collide with existing views.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // Existing pages get NULL in every new asset_campaign column. The placement_spotlight and
        // placement_showcase columns are INTEGER and may therefore also read back as NULL.
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_id` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_campaign_tracking_id` TEXT DEFAULT NULL"
        )
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_type` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_name` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_pixel_free_wheel_url` TEXT DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_pixel_third_party_url` TEXT DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_created_date` INTEGER DEFAULT NULL"
        )
        connection.execSQL("ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_title` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_placement_spotlight` INTEGER DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_page` ADD COLUMN `asset_campaign_placement_showcase` INTEGER DEFAULT NULL"
        )
        // browse_rail receives the same ten columns with the same names and types as browse_page,
        // so one set of column names describes a campaign on either table.
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_id` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_campaign_tracking_id` TEXT DEFAULT NULL"
        )
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_type` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_name` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_pixel_free_wheel_url` TEXT DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_pixel_third_party_url` TEXT DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_created_date` INTEGER DEFAULT NULL"
        )
        connection.execSQL("ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_title` TEXT DEFAULT NULL")
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_placement_spotlight` INTEGER DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `browse_rail` ADD COLUMN `asset_campaign_placement_showcase` INTEGER DEFAULT NULL"
        )
        // Images are keyed by (page_id, image_index), so each page holds at most one image per
        // index. The foreign key deletes a page's images when the page row is deleted, provided
        // foreign keys are enforced.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_page_asset_campaign_image` (`page_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, PRIMARY KEY(`page_id`, `image_index`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Separate from the primary key index, this index lets lookups and cascades by page_id
        // alone use an index.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_browse_page_asset_campaign_image_page_id` ON `browse_page_asset_campaign_image` (`page_id`)"
        )
        // The foreign key targets browse_rail's (rail_id, page_id, starts_at). SQLite requires
        // those parent columns to be the primary key of browse_rail or to have a unique index, or
        // writes to this table fail with a foreign key mismatch.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_rail_asset_campaign_image` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `image_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // This index matches the foreign key columns, so finding the images of one rail
        // occurrence, or cascading a rail delete, can use an index.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_asset_campaign_image_rail_id_page_id_rail_starts_at` ON `browse_rail_asset_campaign_image` (`rail_id`, `page_id`, `rail_starts_at`)"
        )
        // Recreated with page_id as in the 48-to-49 step; the added columns do not change what
        // this view selects.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail"
        )
        // For a tile with no content segments, the LEFT JOIN yields one row with a NULL value, so
        // has_content_permission is 1.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id"
        )
    }
}
