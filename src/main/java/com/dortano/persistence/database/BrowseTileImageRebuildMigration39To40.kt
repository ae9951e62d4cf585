/*
 * Takes the database from schema 39 to 40 by rebuilding browse_tile_asset_campaign_image and
 * browse_tile_image with the definitions below, while keeping their rows. Each table is keyed on
 * tile_id plus image_index and tied to browse_tile with a cascading delete. The three browse views
 * are dropped first. Each table then goes through create, copy, drop and rename, both tables get a
 * foreign key check, and the views are created again, all on the one connection Room passes to
 * migrate, in the order written.
 */
package com.dortano.persistence.database

import androidx.room.util.foreignKeyCheck
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class BrowseTileImageRebuildMigration39To40 : Migration(
    startVersion = 39,
    endVersion = 40
) {
    override fun migrate(connection: SQLiteConnection) {
        // Views come off before any table is dropped or renamed, because SQLite re-checks views
        // that mention a table when renaming it; they are rebuilt at the end. There is no IF
        // EXISTS, so all three views must exist at version 39 or this throws.
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")
        connection.executeSql("DROP VIEW browse_tile_show_ads_view")

        // rebuild `browse_tile_asset_campaign_image`
        connection.executeSql("CREATE TABLE IF NOT EXISTS `_new_browse_tile_asset_campaign_image` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, PRIMARY KEY(`tile_id`, `image_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Columns are listed on both sides, so values move by name, not position. A duplicate
        // tile_id and image_index pair, or a null in tile_id, image_index or type, makes this
        // insert fail on the new table's constraints.
        connection.executeSql("INSERT INTO `_new_browse_tile_asset_campaign_image` (`tile_id`,`image_index`,`type`,`url`,`area`) SELECT `tile_id`,`image_index`,`type`,`url`,`area` FROM `browse_tile_asset_campaign_image`")
        // Dropping the old table drops its indexes too, which is why the tile_id index is created
        // again after the rename.
        connection.executeSql("DROP TABLE `browse_tile_asset_campaign_image`")
        connection.executeSql("ALTER TABLE `_new_browse_tile_asset_campaign_image` RENAME TO `browse_tile_asset_campaign_image`")
        connection.executeSql("CREATE INDEX IF NOT EXISTS `index_browse_tile_asset_campaign_image_tile_id` ON `browse_tile_asset_campaign_image` (`tile_id`)")

        // rebuild `browse_tile_image`
        connection.executeSql("CREATE TABLE IF NOT EXISTS `_new_browse_tile_image` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, `area_option` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, PRIMARY KEY(`tile_id`, `image_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The same copy for browse_tile_image across all 25 columns; the version 39 table must
        // have every one of them or the SELECT fails.
        connection.executeSql("INSERT INTO `_new_browse_tile_image` (`tile_id`,`image_index`,`type`,`url`,`area`,`area_option`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`render_hint_context_menu_cta_set`,`render_hint_image_template`) SELECT `tile_id`,`image_index`,`type`,`url`,`area`,`area_option`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`render_hint_context_menu_cta_set`,`render_hint_image_template` FROM `browse_tile_image`")
        connection.executeSql("DROP TABLE `browse_tile_image`")
        connection.executeSql("ALTER TABLE `_new_browse_tile_image` RENAME TO `browse_tile_image`")
        connection.executeSql("CREATE INDEX IF NOT EXISTS `index_browse_tile_image_tile_id` ON `browse_tile_image` (`tile_id`)")

        // Room's foreignKeyCheck runs SQLite's foreign key check on the named table and throws if
        // a row breaks it. For example, a copied row with tile_id 'x' and no browse_tile row 'x'
        // stops the migration here, before the views are rebuilt.
        foreignKeyCheck(connection, "browse_tile_asset_campaign_image")
        foreignKeyCheck(connection, "browse_tile_image")

        // The subquery ignores the rail, so every rail gets the same show_rail_ads. It is 0 when
        // any account segment name upper-cases to NO_ADS, such as 'no_ads', and 1 otherwise,
        // including when the table is empty. Room compares stored view SQL after migrating, so
        // this text must match exactly.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.page_id as page_id,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        // The LEFT JOIN yields a row per tile and segment, and MAX per tile gives 1 if any row
        // passes. A tile with no segments gets one null row and scores 1. Segments 'A' and 'B'
        // score 1 if the user has 'b', and 0 if neither.
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
        // Same rule as the rail view, per tile: 0 for every tile when the account has a NO_ADS
        // segment, else 1.
        connection.executeSql("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END\n" + "        ) as show_tile_ads\n" + "        FROM browse_tile tile")
    }
}
