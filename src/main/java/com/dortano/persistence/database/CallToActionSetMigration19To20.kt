/*
 * Moves the database from version 19 to 20 by rebuilding browse_tile_call_to_action_set under a
 * new definition that keys rows by tile_id, feature and action_index and ties tile_id to
 * browse_tile with cascading deletes. The steps must run in this order: drop the three views, copy
 * into a fresh table that then takes the old name, rebuild its index, check foreign keys, recreate
 * the views, and only then make the onPostMigrate call on the same connection.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.migration.BrowseNoOpMigration14

@Instrumented
class CallToActionSetMigration19To20 : Migration(19, 20) {
    /**
     * Held only so migrate can call its onPostMigrate hook as the final step.
     */
    private val schemaSpec: AutoMigrationSpec = BrowseNoOpMigration14()

    override fun migrate(connection: SQLiteConnection) {
        // The views are dropped before any table is dropped or renamed and are recreated
        // afterwards, so the rebuild never runs while these view definitions are in the schema.
        // The three CREATE VIEW statements must stay after the rename.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // Two old rows with the same tile_id, feature and action_index make the copy fail. ON
        // DELETE CASCADE removes a tile's actions when its browse_tile row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_tile_call_to_action_set` (`tile_id` TEXT NOT NULL, `feature` TEXT NOT NULL, `action_index` INTEGER NOT NULL, `code` TEXT NOT NULL, `selected` INTEGER, `parent_behaviour` INTEGER, `accessibilityLabelKey` TEXT, `label_key` TEXT, `label_parameters_episode_number` TEXT, `label_parameters_season_number` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `behaviour_action` TEXT NOT NULL, `behaviour_type` TEXT, `behaviour_uuid` TEXT, `behaviour_id` TEXT, `behaviour_pvid` TEXT, `behaviour_slug` TEXT, `behaviour_provider_series_id` TEXT, `behaviour_service_key` TEXT, `behaviour_stream_position` INTEGER, PRIMARY KEY(`tile_id`, `feature`, `action_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Columns are named on both sides, so the copy does not depend on the old column order. A
        // NULL in code, behaviour_action or any other NOT NULL column makes the insert fail.
        connection.execSQL("INSERT INTO `_new_browse_tile_call_to_action_set` (`tile_id`,`feature`,`action_index`,`code`,`selected`,`parent_behaviour`,`accessibilityLabelKey`,`label_key`,`label_parameters_episode_number`,`label_parameters_season_number`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`behaviour_action`,`behaviour_type`,`behaviour_uuid`,`behaviour_id`,`behaviour_pvid`,`behaviour_slug`,`behaviour_provider_series_id`,`behaviour_service_key`,`behaviour_stream_position`) SELECT `tile_id`,`feature`,`action_index`,`code`,`selected`,`parent_behaviour`,`accessibilityLabelKey`,`label_key`,`label_parameters_episode_number`,`label_parameters_season_number`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`behaviour_action`,`behaviour_type`,`behaviour_uuid`,`behaviour_id`,`behaviour_pvid`,`behaviour_slug`,`behaviour_provider_series_id`,`behaviour_service_key`,`behaviour_stream_position` FROM `browse_tile_call_to_action_set`")
        connection.execSQL("DROP TABLE `browse_tile_call_to_action_set`")
        connection.execSQL("ALTER TABLE `_new_browse_tile_call_to_action_set` RENAME TO `browse_tile_call_to_action_set`")
        // The index goes with the dropped table, so it is recreated on the renamed one. It also
        // lets cascading deletes from browse_tile find rows by tile_id.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_call_to_action_set_tile_id` ON `browse_tile_call_to_action_set` (`tile_id`)")
        // Fails the migration if any copied row's tile_id has no matching browse_tile row.
        foreignKeyCheck(connection, "browse_tile_call_to_action_set")
        // Every rail gets the same show_rail_ads because the subquery ignores the rail. A segment
        // named "no_ads" upper-cases to 'NO_ADS' and gives 0. Any other names, or no segments at
        // all, give 1.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.rail_mode as rail_mode,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // One row per tile, taking MAX over its joined segments. A tile with no segments joins one
        // NULL row and scores 1. A tile tagged "sport" and "kids" scores 1 if the user holds
        // "Kids", because both sides are upper-cased, and 0 if the user holds neither.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        // Same account-wide 'NO_ADS' test as the rail view, repeated per tile as show_tile_ads.
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")

        // Runs last, so the hook sees the finished version 20 schema with its views in place.
        schemaSpec.onPostMigrate(connection)
    }
}
