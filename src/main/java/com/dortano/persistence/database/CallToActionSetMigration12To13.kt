/*
 * Takes the database from schema 12 to 13 by creating browse_tile_call_to_action_set, which holds
 * rows for each tile's actions, along with its tile_id index. It then hands the connection to a
 * post-migration callback. The three browse views are dropped first and recreated once the new
 * table exists. The callback runs last, so it sees the finished version 13 schema.
 */
package com.dortano.persistence.database

import app.browse.migration.BrowseMigration12Callback
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.room.migration.Migration
import androidx.room.migration.AutoMigrationSpec as PostMigrationCallback
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as executeSql

@Instrumented
class CallToActionSetMigration12To13 : Migration(
    startVersion = 12,
    endVersion = 13
) {
    /**
     * One callback instance is made per migration object; only its onPostMigrate is used, at the
     * end of migrate.
     */
    private val postMigrationCallback: PostMigrationCallback = BrowseMigration12Callback()

    override fun migrate(connection: SQLiteConnection) {
        // The views are dropped and rebuilt around the schema change; with no IF EXISTS, a
        // database missing any of the three fails here.
        connection.executeSql("DROP VIEW browse_rail_show_ads_view")
        connection.executeSql("DROP VIEW browse_tile_content_permissions_view")
        connection.executeSql("DROP VIEW browse_tile_show_ads_view")
        // IF NOT EXISTS leaves an existing table of this name untouched. The key is tile_id,
        // feature and action_index, so a tile holds many actions per feature. order is quoted
        // because it is an SQL keyword, and deleting a browse_tile row deletes its actions.
        connection.executeSql(
            sql = "CREATE TABLE IF NOT EXISTS `browse_tile_call_to_action_set` (" +
                "`tile_id` TEXT NOT NULL, " +
                "`feature` TEXT NOT NULL, " +
                "`action_index` INTEGER NOT NULL, " +
                "`code` TEXT NOT NULL, " +
                "`order` INTEGER NOT NULL, " +
                "`selected` INTEGER, " +
                "`parent_behaviour` INTEGER, " +
                "`accessibilityLabelKey` TEXT, " +
                "`label_key` TEXT, " +
                "`label_parameters_episode_number` TEXT, " +
                "`label_parameters_season_number` TEXT, " +
                "`render_hint_orientation` TEXT, " +
                "`render_hint_template` TEXT, " +
                "`render_hint_group_template` TEXT, " +
                "`render_hint_view_all` INTEGER, " +
                "`render_hint_hide_title` INTEGER, " +
                "`render_hint_hide_logo` INTEGER, " +
                "`render_hint_sort` INTEGER, " +
                "`render_hint_autoplay` INTEGER, " +
                "`render_hint_show_if_kids_profile` INTEGER, " +
                "`render_hint_interaction` INTEGER, " +
                "`render_hint_secondary_navigation` INTEGER, " +
                "`render_hint_numbered_rail` INTEGER, " +
                "`render_hint_style` TEXT, " +
                "`render_hint_title` TEXT, " +
                "`render_hint_eyebrow` TEXT, " +
                "`render_hint_tile_metadata_area` TEXT, " +
                "`behaviour_action` TEXT NOT NULL, " +
                "`behaviour_type` TEXT, " +
                "`behaviour_uuid` TEXT, " +
                "`behaviour_id` TEXT, " +
                "`behaviour_pvid` TEXT, " +
                "`behaviour_slug` TEXT, " +
                "`behaviour_provider_series_id` TEXT, " +
                "`behaviour_service_key` TEXT, " +
                "`behaviour_stream_position` INTEGER, PRIMARY KEY(`tile_id`, `feature`, `action_index`), " +
                "FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Indexes the foreign key column that the cascade and per-tile lookups filter on.
        connection.executeSql("CREATE INDEX IF NOT EXISTS `index_browse_tile_call_to_action_set_tile_id` ON `browse_tile_call_to_action_set` (`tile_id`)")
        // At this version the rail view carries rail_mode. show_rail_ads is 0 for every rail when
        // any account segment upper-cases to NO_ADS, and 1 otherwise.
        connection.executeSql("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" + "        rail.rail_mode as rail_mode,\n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END \n" + "        ) as show_rail_ads\n" + "        FROM browse_rail rail")
        // has_content_permission is 1 for a tile with no content segments, or with any segment
        // matching a user content segment name case-insensitively, and 0 otherwise.
        connection.executeSql("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            MAX(\n" + "                CASE\n" + "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" + "                        SELECT upper(name) from user_details_content_segments\n" + "                    )\n" + "                    THEN 1 \n" + "                    ELSE 0\n" + "                END\n" + "            )\n" + "        ) as has_content_permission\n" + "        FROM browse_tile tile\n" + "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" + "        GROUP BY tile.tile_id")
        connection.executeSql("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n" + "        (\n" + "         SELECT\n" + "            CASE\n" + "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" + "                THEN 0\n" + "                ELSE 1\n" + "            END\n" + "        ) as show_tile_ads\n" + "        FROM browse_tile tile")
        // Runs after every statement above; an exception from it propagates out of migrate like a
        // failed statement.
        postMigrationCallback.onPostMigrate(connection)
    }
}
