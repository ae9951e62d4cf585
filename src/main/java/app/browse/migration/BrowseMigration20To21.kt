/*
 * Builds one Room migration from schema 20 to 21 that rebuilds the rail tables around a three-part
 * rail key of rail_id, rail_mode and starts_at. The migrate step drops the views and runs the page
 * and tile clearing helpers. It then drops and recreates browse_rail, followed by each table whose
 * foreign key points at it, and recreates the views last. Every DROP discards that table's rows,
 * so each rebuilt table starts empty. The only public entry is getMigration, which hands back the
 * same Migration instance on every call.
 */
package app.browse.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Will recreate all tables & views. The rail related tables now have a column [rail_starts_at]
 * used for part of the primary key & a FK on the [browse_rail] table.
 * For simplicity, we recreate everything.
 * Version 20 to 21
 */
object BrowseMigration20To21 {

    /**
     * Created once when the object is initialised and kept for its lifetime; Room selects it by
     * its start and end versions, so it runs only against a database stored at version 20.
     */
    private val MIGRATION: Migration =
        object : Migration(
            startVersion = 20,
            endVersion = 21
        ) {

            // Order matters here: each child table is created after the table its foreign key
            // names, and browse_rail_sponsor comes before browse_rail_sponsor_image for the same
            // reason. The views are dropped before any table is dropped and created again only
            // once every table exists.
            override fun migrate(connection: SQLiteConnection) {
                connection.dropViews()
                // Page and tile tables are emptied through helpers rather than rebuilt, so
                // browse_page, browse_tile and browse_tile_lookahead keep their version-20 shape
                // as parents of the recreated cross-reference tables.
                connection.clearBrowsePage()
                // Passes 20 because the tile tables still have their version-20 layout when this
                // runs.
                connection.clearTileTables(currentVersion = 20)
                recreateBrowseRail(connection)
                recreateBrowseRailContentSegment(connection)
                recreateBrowseRailImage(connection)
                recreateBrowseRailPrivacyRestriction(connection)
                recreateBrowseRailRefreshPolicyEvent(connection)
                recreateBrowseRailSponsor(connection)
                recreateBrowseRailSponsorImage(connection)
                recreateBrowsePageRailCrossRef(connection)
                recreateBrowseRailTileCrossRef(connection)
                recreateBrowseRailTileLookaheadsCrossRef(connection)
                // Runs after the last table is recreated, so the views are built against the new
                // rail tables.
                connection.createViews()
            }

            // DROP TABLE has no IF EXISTS, so migrate throws if browse_rail is absent; the
            // database must hold this table at version 20.
            private fun recreateBrowseRail(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail`")
                // starts_at is now part of the primary key, so the rows ("r1", 0, 100) and ("r1",
                // 0, 200) are two separate rails. DEFAULT 0 fills starts_at, and is_error
                // likewise, for any insert that leaves them out.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `items_count` INTEGER, `slug` TEXT, `catalogue_type` TEXT, `section_navigation` TEXT, `description` TEXT, `link_id` TEXT, `max_items` INTEGER, `orientation` TEXT, `tagline` TEXT, `color_dominant` TEXT, `color_secondary` TEXT, `color_un_focus` TEXT, `link_id_rank` INTEGER, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `short_description` TEXT, `starts_at` INTEGER NOT NULL DEFAULT 0, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `image_template_type` TEXT, `image_template_template` TEXT, `schedule_info_start` INTEGER, `schedule_info_end` INTEGER, `schedule_info_filter_genre_list` TEXT, PRIMARY KEY(`rail_id`, `rail_mode`, `starts_at`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_rail_id_rail_mode_starts_at` ON `browse_rail` (`rail_id`, `rail_mode`, `starts_at`)")
            }

            // Each rail occurrence can hold several images because image_index is part of the key,
            // and deleting the matching browse_rail row removes them through ON DELETE CASCADE.
            private fun recreateBrowseRailImage(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_image`")
                // The three foreign key columns must match the parent's primary key columns in
                // order: rail_starts_at pairs with browse_rail.starts_at.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_image` (`rail_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `rail_mode` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `image_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_image_rail_id_rail_mode_rail_starts_at` ON `browse_rail_image` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                // Each rebuilt child table ends with checkForeignKeys on its own name, called only
                // after its indexes exist.
                connection.checkForeignKeys("browse_rail_image")
            }

            // Links pages to rail occurrences. rail_index is outside the key, so a given (rail_id,
            // rail_mode, rail_starts_at) can appear on a page only once, and a second insert at
            // another index breaks the primary key. Deleting either the page row or the rail row
            // cascades here.
            private fun recreateBrowsePageRailCrossRef(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_page_rail_cross_ref`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_page_rail_cross_ref` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `rail_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`page_id`, `rail_id`, `rail_mode`, `rail_starts_at`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Indexes on both foreign key sides let the cascades from browse_page and
                // browse_rail find child rows without scanning the whole table.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_page_id` ON `browse_page_rail_cross_ref` (`page_id`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_page_rail_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_page_rail_cross_ref")
            }

            // tile_index is outside the key, so the same tile_id can appear at most once per rail
            // occurrence. browse_tile is not rebuilt here, and deleting a tile there removes its
            // links.
            private fun recreateBrowseRailTileCrossRef(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_tile_cross_ref`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_tile_cross_ref` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `tile_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_tile_id` ON `browse_rail_tile_cross_ref` (`tile_id`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_rail_tile_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_tile_cross_ref")
            }

            // Same shape as the tile cross reference, but tile_id references
            // browse_tile_lookahead, so these links follow deletes in that table rather than in
            // browse_tile.
            private fun recreateBrowseRailTileLookaheadsCrossRef(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_tile_lookaheads_cross_ref`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_tile_lookaheads_cross_ref` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `tile_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile_lookahead`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_tile_id` ON `browse_rail_tile_lookaheads_cross_ref` (`tile_id`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_rail_id_rail_mode_rail_starts_at` ON `browse_rail_tile_lookaheads_cross_ref` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_tile_lookaheads_cross_ref")
            }

            // Holds ordered string values per rail occurrence, keyed by segment_index. For rail
            // ("r1", 0, 100), segments 0 and 1 are separate rows, and both go when that rail row
            // is deleted.
            private fun recreateBrowseRailContentSegment(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_content_segment`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_content_segment` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `segment_index` INTEGER NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `segment_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_content_segment_rail_id_rail_mode_rail_starts_at` ON `browse_rail_content_segment` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_content_segment")
            }

            // The same per-rail list pattern as the content segments, with restriction_index
            // keeping entries of one rail occurrence distinct.
            private fun recreateBrowseRailPrivacyRestriction(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_privacy_restriction`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_privacy_restriction` (`rail_id` TEXT NOT NULL, `restriction_index` INTEGER NOT NULL, `rail_mode` INTEGER NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `restriction_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_privacy_restriction_rail_id_rail_mode_rail_starts_at` ON `browse_rail_privacy_restriction` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_privacy_restriction")
            }

            // The same per-rail list pattern again, here keyed by event_index.
            private fun recreateBrowseRailRefreshPolicyEvent(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_refresh_policy_event`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_refresh_policy_event` (`rail_id` TEXT NOT NULL, `event_index` INTEGER NOT NULL, `rail_mode` INTEGER NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `event_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_refresh_policy_event_rail_id_rail_mode_rail_starts_at` ON `browse_rail_refresh_policy_event` (`rail_id`, `rail_mode`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_refresh_policy_event")
            }

            // sponsor_id is part of the key, so one rail occurrence can carry several sponsors.
            // The whole four-column key is also the parent key that browse_rail_sponsor_image
            // references.
            private fun recreateBrowseRailSponsor(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_sponsor`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_sponsor` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `sponsor_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_rail_id_rail_mode_sponsor_id_rail_starts_at` ON `browse_rail_sponsor` (`rail_id`, `rail_mode`, `sponsor_id`, `rail_starts_at`)")
                connection.checkForeignKeys("browse_rail_sponsor")
            }

            // The foreign key pairs sponsor_starts_at with browse_rail_sponsor.rail_starts_at, so
            // images of sponsor row ("r1", 0, "s1", 100) carry sponsor_starts_at 100. Because type
            // is in the key, each sponsor occurrence holds at most one image per type.
            private fun recreateBrowseRailSponsorImage(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE `browse_rail_sponsor_image`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_rail_sponsor_image` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `sponsor_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `rail_mode`, `sponsor_id`, `type`, `sponsor_starts_at`), FOREIGN KEY(`rail_id`, `rail_mode`, `sponsor_id`, `sponsor_starts_at`) REFERENCES `browse_rail_sponsor`(`rail_id`, `rail_mode`, `sponsor_id`, `rail_starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_rail_id_rail_mode_sponsor_id_sponsor_starts_at` ON `browse_rail_sponsor_image` (`rail_id`, `rail_mode`, `sponsor_id`, `sponsor_starts_at`)")
                // A separate index on sponsor_id alone serves lookups by sponsor that do not
                // supply the rail columns.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_sponsor_id` ON `browse_rail_sponsor_image` (`sponsor_id`)")
                connection.checkForeignKeys("browse_rail_sponsor_image")
            }
        }

    /**
     * Returns the single Migration built above; repeated calls share that instance.
     */
    fun getMigration() = MIGRATION
}
