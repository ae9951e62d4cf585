/*
 * Moves the schema from version 72 to 73 by creating three tables for viewing-history data: a tile
 * overlay, its call-to-action rows and a product-page entry. None of them is referenced by the two
 * browse views, which are still dropped at the start and recreated unchanged at the end. The
 * overlay table must be created before the call-to-action table, whose foreign key points to it.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration72To73 : Migration(72, 73) {
    override fun migrate(connection: SQLiteConnection) {
        // These DROP VIEW statements have no IF EXISTS, so both views must exist at version 72.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // Each overlay row is keyed by viewing_history_id. All other columns are nullable, so an
        // overlay can be stored before its position, timestamps or refresh policy are known.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `view_history_tile_overlay` (`viewing_history_id` TEXT NOT NULL, `stream_position` INTEGER, `updated_at` INTEGER, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, PRIMARY KEY(`viewing_history_id`))"
        )
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_view_history_tile_overlay_viewing_history_id` ON `view_history_tile_overlay` (`viewing_history_id`)"
        )
        // Rows are keyed by (viewing_history_id, feature, action_index), so one overlay can hold
        // an ordered list of actions per feature. behaviour_action is the only behaviour column
        // that must be non-null. With foreign keys enforced, deleting an overlay removes its
        // actions.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `view_history_cta_set` (`viewing_history_id` TEXT NOT NULL, `feature` TEXT NOT NULL, `action_index` INTEGER NOT NULL, `code` TEXT NOT NULL, `selected` INTEGER, `parent_behaviour` INTEGER, `accessibilityLabelKey` TEXT, `label_key` TEXT, `label_parameters_episode_number` TEXT, `label_parameters_season_number` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_sub_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `behaviour_action` TEXT NOT NULL, `behaviour_type` TEXT, `behaviour_uuid` TEXT, `behaviour_id` TEXT, `behaviour_pvid` TEXT, `behaviour_slug` TEXT, `behaviour_path` TEXT, `behaviour_tile_id` TEXT, `behaviour_provider_series_id` TEXT, `behaviour_service_key` TEXT, `behaviour_stream_position` INTEGER, `behaviour_required_account_segments` TEXT, `behaviour_required_content_segments` TEXT, PRIMARY KEY(`viewing_history_id`, `feature`, `action_index`), FOREIGN KEY(`viewing_history_id`) REFERENCES `view_history_tile_overlay`(`viewing_history_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Indexes the foreign key column so that lookups and cascading deletes by
        // viewing_history_id can use an index.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_view_history_cta_set_viewing_history_id` ON `view_history_cta_set` (`viewing_history_id`)"
        )
        // Keyed by atom_node_id only, so each node holds at most one product-page viewing-history
        // entry.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `view_history_pdp` (`atom_node_id` TEXT NOT NULL, `stream_position` INTEGER, `label_key` TEXT, `accessibility_label_key` TEXT, `episode_to_play` TEXT, `updated_at` INTEGER, PRIMARY KEY(`atom_node_id`))"
        )
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_view_history_pdp_atom_node_id` ON `view_history_pdp` (`atom_node_id`)"
        )
        // Same definition as in the 49-to-50 step, exposing page_id and show_rail_ads.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail"
        )
        // Example: a tile with segments 'kids' and 'premium', where the user holds 'PREMIUM',
        // gives CASE values 0 and 1. MAX returns 1. If no segment matches, the result is 0.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id"
        )
    }
}
