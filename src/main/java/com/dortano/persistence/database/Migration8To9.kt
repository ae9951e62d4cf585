/*
 * Upgrades the schema from version 8 to 9: drops the three views, adds nullable asset-campaign
 * columns, creates the sponsor and sponsor-image tables with their indexes, then recreates the
 * views from the same SQL. The new tables form a cascade chain from browse_tile through
 * browse_tile_sponsor to browse_tile_sponsor_images.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Database migration `8 -> 9`:
 *
 * - Adds two new columns on `browse_tile` table
 * - Creates two new tables `browse_tile_sponsor` and `browse_tile_sponsor_images`
 */
internal class Migration8To9 : Migration(8, 9) {
    /**
     * The view drops and column additions have no existence guard, so the database must be in
     * exactly its version 8 shape; only the CREATE TABLE and CREATE INDEX statements tolerate
     * existing objects via IF NOT EXISTS.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Remove existing views
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // Add new columns on browse_tile table and browse_tile_asset_campaign_image table
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `asset_campaign_type` TEXT DEFAULT NULL")
        // Declared INTEGER, unlike the TEXT type column above, and NULL for rows already present.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `asset_campaign_created_date` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_asset_campaign_image` ADD COLUMN `area` TEXT DEFAULT NULL")

        // Create new tables
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_tile_sponsor` (`tile_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, PRIMARY KEY(`tile_id`, `sponsor_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        )
        // browse_tile_sponsor keys on the pair (tile_id, sponsor_id), so one tile can hold several
        // sponsors but each sponsor once; this index covers lookups by tile_id alone.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_sponsor_tile_id` ON `browse_tile_sponsor` (`tile_id`)")

        // Created after browse_tile_sponsor because its composite foreign key names that table's
        // primary key; image_index in the key lets one sponsor of a tile have many images.
        // Deleting a tile cascades to its sponsors and from them to their images when foreign key
        // enforcement is on.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `browse_tile_sponsor_images` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT, `url` TEXT, `area` TEXT, PRIMARY KEY(`tile_id`, `sponsor_id`, `image_index`), FOREIGN KEY(`tile_id`, `sponsor_id`) REFERENCES `browse_tile_sponsor`(`tile_id`, `sponsor_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_sponsor_images_tile_id` ON `browse_tile_sponsor_images` (`tile_id`)")

        // Re-create views
        connection.execSQL(
            """
            CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,
                    rail.rail_mode as rail_mode,
                    (
                     SELECT
                        CASE
                            WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                            THEN 0
                            ELSE 1
                        END 
                    ) as show_rail_ads
                    FROM browse_rail rail
            """.trimIndent(),
        )

        // Per tile, MAX of segment flags: 1 if the segment value is NULL or the user holds it
        // ignoring case; a tile without segments scores 1.
        connection.execSQL(
            """
            CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, 
                    (
                     SELECT
                        MAX(
                            CASE
                                WHEN segment.value IS NULL OR upper(segment.value) IN (
                                    SELECT upper(name) from user_details_content_segments
                                )
                                THEN 1 
                                ELSE 0
                            END
                        )
                    ) as has_content_permission
                    FROM browse_tile tile
                    LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id
                    GROUP BY tile.tile_id
            """.trimIndent(),
        )

        // show_tile_ads is the same for every tile, 0 when any account segment name upper-cases to
        // 'NO_ADS' and 1 otherwise.
        connection.execSQL(
            """
            CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, 
                    (
                     SELECT
                        CASE
                            WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                            THEN 0
                            ELSE 1
                        END
                    ) as show_tile_ads
                    FROM browse_tile tile
            """.trimIndent(),
        )
    }
}
