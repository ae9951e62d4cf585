/*
 * Defines a Room migration from schema version 33 to 34 that rebuilds the browse rail tables. It
 * first calls clearBrowseTables on the connection. It then drops and recreates browse_rail, each
 * table whose foreign key points at it, and the ads view that reads it. Every recreated child keys
 * back to a rail through (rail_id, page_id, starts_at), so one rail id can hold several rows per
 * page that differ by start time. Each helper drops one table and creates it again with its
 * indexes. migrate calls the helpers in a fixed order: browse_rail first, the sponsor table before
 * its images, and the view last.
 */
package app.browse.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object BrowseMigrations {
    /**
     * Covers exactly the 33 to 34 step, so a database at any other version reaches this schema
     * only through other migrations that lead into or past it.
     */
    val browseMigration = object : Migration(33, 34) {
        override fun migrate(connection: SQLiteConnection) {
            // Called before any table is dropped, so whatever it does runs against the version-33
            // tables and their existing rows.
            connection.clearBrowseTables()

            // Recreate browse_rail, the tables that reference it and the ads view
            connection.apply {
                // browse_rail is rebuilt before its children so that each child's foreign key
                // names a parent whose primary key is exactly (rail_id, page_id, starts_at).
                // SQLite reports a foreign key mismatch when the parent columns have no primary
                // key or unique index matching them.
                recreateRailTable(connection)
                recreateRailContentSegmentTable(connection)
                recreateRailImageTable(connection)
                recreateRailPrivacyRestrictionTable(connection)
                recreateRailRefreshPolicyEventTable(connection)
                // The sponsor table is recreated before the sponsor image table, whose foreign key
                // targets the sponsor table's four-column primary key rather than browse_rail.
                recreateRailSponsorTable(connection)
                recreateRailSponsorImageTable(connection)
                // browse_page is not dropped or created here, so it must already exist with
                // page_id as a unique key for this table's first foreign key to resolve.
                recreatePageRailCrossRefTable(connection)
                recreateRailTileCrossRefTable(connection)
                recreateRailTileLookaheadsCrossRefTable(connection)
                // The view comes last because its SELECT reads from browse_rail, which by this
                // point exists in its new form.
                recreateRailShowAdsView(connection)
            }
        }

        private fun recreateRailTable(connection: SQLiteConnection) {
            // Like every DROP in these helpers, this has no IF EXISTS, so a table missing at
            // version 33 throws and the migration stops at that point.
            connection.execSQL("DROP TABLE browse_rail")
            // starts_at is part of the primary key and defaults to 0. Rows inserted without a
            // start time therefore share 0. For example, rail r1 on page home may have rows with
            // starts_at 0 and 100, and each child row picks one of them through rail_starts_at.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `items_count` INTEGER, `slug` TEXT, `catalogue_type` TEXT, `section_navigation` TEXT, `description` TEXT, `link_id` TEXT, `max_items` INTEGER, `orientation` TEXT, `tagline` TEXT, `color_dominant` TEXT, `color_secondary` TEXT, `color_un_focus` TEXT, `link_id_rank` INTEGER, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `short_description` TEXT, `starts_at` INTEGER NOT NULL DEFAULT 0, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `image_template_type` TEXT, `image_template_template` TEXT, `schedule_info_start` INTEGER, `schedule_info_end` INTEGER, `schedule_info_filter_genre_list` TEXT, PRIMARY KEY(`rail_id`, `page_id`, `starts_at`))",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_rail_id_page_id_starts_at` ON browse_rail (`rail_id`, `page_id`, `starts_at`)",
            )
        }

        private fun recreateRailContentSegmentTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_content_segment")
            // With foreign key enforcement on, deleting rail (r1, home, 100) cascades to the
            // segment rows (r1, home, n, 100) for every segment_index n. Rows with rail_starts_at
            // 0 for the same rail stay.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_content_segment (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `segment_index` INTEGER NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `segment_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_content_segment_rail_id_page_id_rail_starts_at` ON browse_rail_content_segment (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailImageTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_image")
            // Same key shape as the segment table, with image_index in place of segment_index, so
            // each rail row holds at most one image per index; area is the only nullable column.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_image (`rail_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `image_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_image_rail_id_page_id_rail_starts_at` ON browse_rail_image (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailPrivacyRestrictionTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_privacy_restriction")
            // restriction_index distinguishes values within one rail row, and the key allows
            // exactly one value per index per rail start time.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_privacy_restriction (`rail_id` TEXT NOT NULL, `restriction_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `restriction_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_privacy_restriction_rail_id_page_id_rail_starts_at` ON browse_rail_privacy_restriction (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailRefreshPolicyEventTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_refresh_policy_event")
            // Keyed like the restriction table, with event_index ordering the values, and cascades
            // away with its rail row in the same way.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_refresh_policy_event (`rail_id` TEXT NOT NULL, `event_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `event_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_refresh_policy_event_rail_id_page_id_rail_starts_at` ON browse_rail_refresh_policy_event (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailSponsorTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_sponsor")
            // sponsor_id is in the key, so a rail row lists each sponsor once. The separate
            // sponsor_id index lets queries filtering by sponsor alone use an index, since the
            // composite index begins with rail_id.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_sponsor (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `sponsor_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_rail_id_page_id_rail_starts_at` ON browse_rail_sponsor (`rail_id`, `page_id`, `rail_starts_at`)",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_sponsor_id` ON browse_rail_sponsor (`sponsor_id`)",
            )
        }

        private fun recreateRailSponsorImageTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_sponsor_image")
            // type is in the key, so a sponsor holds at most one image per type per start time.
            // This table reaches browse_rail only through browse_rail_sponsor: deleting a rail
            // cascades to its sponsors and from there to these images.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_sponsor_image (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `sponsor_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `sponsor_id`, `type`, `sponsor_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `sponsor_id`, `sponsor_starts_at`) REFERENCES `browse_rail_sponsor`(`rail_id`, `page_id`, `sponsor_id`, `rail_starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_rail_id_page_id_sponsor_id_sponsor_starts_at` ON browse_rail_sponsor_image (`rail_id`, `page_id`, `sponsor_id`, `sponsor_starts_at`)",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_sponsor_id` ON browse_rail_sponsor_image (`sponsor_id`)",
            )
        }

        private fun recreatePageRailCrossRefTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_page_rail_cross_ref")
            // rail_index is in the key, so one rail can be placed at several positions on a page.
            // A row is removed when either its browse_page row or its browse_rail row is deleted.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_page_rail_cross_ref (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `rail_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`page_id`, `rail_id`, `rail_starts_at`, `rail_index`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_page_id` ON browse_page_rail_cross_ref (`page_id`)",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_rail_id_page_id_rail_starts_at` ON browse_page_rail_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailTileCrossRefTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_tile_cross_ref")
            // tile_index is in the key, letting one tile appear at several positions in a rail.
            // Deleting either the rail row or the browse_tile row removes the link.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_tile_cross_ref (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_tile_id` ON browse_rail_tile_cross_ref (`tile_id`)",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_rail_id_page_id_rail_starts_at` ON browse_rail_tile_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        private fun recreateRailTileLookaheadsCrossRefTable(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE browse_rail_tile_lookaheads_cross_ref")
            // Mirrors the tile cross-reference table, but tile_id points at browse_tile_lookahead
            // instead of browse_tile.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS browse_rail_tile_lookaheads_cross_ref (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile_lookahead`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_tile_id` ON browse_rail_tile_lookaheads_cross_ref (`tile_id`)",
            )
            connection.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_rail_id_page_id_rail_starts_at` ON browse_rail_tile_lookaheads_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            )
        }

        // DROP VIEW also lacks IF EXISTS, so the view must exist at version 33. show_rail_ads does
        // not depend on the rail: it is 0 on every row when any segment name upper-cases to
        // NO_ADS, for example 'no_ads', and 1 otherwise, including when the segments table is
        // empty. NULL names never match, because IN with no equal value and a NULL yields NULL,
        // and the CASE then takes ELSE 1.
        private fun recreateRailShowAdsView(connection: SQLiteConnection) {
            connection.execSQL("DROP VIEW browse_rail_show_ads_view")
            connection.execSQL(
                "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
            )
        }
    }
}
