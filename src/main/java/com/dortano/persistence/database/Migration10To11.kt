/*
 * Upgrades the database schema from version 10 to 11. It drops three browse views, adds sixteen
 * nullable render-hint columns to browse_tile_image, and then recreates the same three views. Room
 * calls migrate once with an open connection when stepping between these versions, so the
 * statements run strictly in the order written.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class Migration10To11 : Migration(startVersion = 10, endVersion = 11) {
    override fun migrate(connection: SQLiteConnection) {
        // Dropping all three views first lets the CREATE VIEW statements at the end run without
        // name clashes, because they have no IF NOT EXISTS guard.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")

        // ADD COLUMN with DEFAULT NULL leaves every existing row holding NULL in each new column.
        // The declared TEXT or INTEGER types must match the entity fields that Room checks the
        // schema against.
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_orientation` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_group_template` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_view_all` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_hide_title` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_hide_logo` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_sort` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_autoplay` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_show_if_kids_profile` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_interaction` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_secondary_navigation` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_numbered_rail` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_style` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_title` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_eyebrow` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `browse_tile_image` ADD COLUMN `render_hint_tile_metadata_area` TEXT DEFAULT NULL")

        // For each rail, show_rail_ads is 0 when any account segment name, upper-cased, equals
        // NO_ADS, and 1 otherwise. The subquery ignores the rail, so a single segment named no_ads
        // gives 0 for every rail.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // The LEFT JOIN keeps tiles that have no content segments, and their NULL segment value
        // scores 1, so such tiles count as permitted. For example, a tile with segments a and b
        // and a user content segment named B gives MAX(0, 1), so has_content_permission is 1.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        // Applies the same NO_ADS rule per tile. Room compares each stored view's SQL text with
        // its expected schema, so the whitespace in these strings must stay exactly as written.
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
