/*
 * Upgrades the Room database from schema 3 to 4 by creating the browse cache. It adds a page
 * table, a rail table keyed by id plus mode, and a tile table. It adds child tables for their
 * list-valued and nested data, and two cross-reference tables that order rails within pages and
 * tiles within rails. It also creates three views. migrate runs every statement in sequence on the
 * given connection; it only creates new objects and copies or changes no rows. Child rows point at
 * their owner with ON DELETE CASCADE, so deleting a page, rail, sponsor or tile clears its
 * dependents when foreign key enforcement is on.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Migration from schema version 3 to 4, creating the browse page, rail and tile tables and views.
 */
class BrowseCacheMigration3To4 :
    Migration(3, 4) {
    /**
     * Tables and indexes use IF NOT EXISTS, so an existing object of the same name is left as it
     * is, not altered to match. Each parent table is created before the tables whose foreign keys
     * name it, and the cross-reference tables and views come last.
     */
    override fun migrate(
        connection: SQLiteConnection
    ) {
        // A page is keyed by page_id alone, so storing a page again must replace or update its
        // row. atom_id, type and updated_at are required here. The flattened render_hint_,
        // actions_ and refresh_policy_ttl_ columns are nullable, so a missing nested value stays
        // NULL rather than taking a default.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_page` (`page_id` TEXT NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `title` TEXT, `slug` TEXT, `section_navigation` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, PRIMARY KEY(`page_id`))
                """.trimIndent()
        )
        // Stores a page's refresh policy events as a set, one row per value. Inserting the same
        // value twice for one page conflicts on the primary key. Deleting the page row cascades
        // here.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_page_refresh_policy_event` (`page_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`page_id`, `value`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Supports loading all events of one page by page_id, the column the foreign key and
        // cascade also use.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_page_refresh_policy_event_page_id` ON `browse_page_refresh_policy_event` (`page_id`)
                """.trimIndent()
        )
        // Rails are keyed by the pair rail_id and rail_mode, so one rail_id can hold separate
        // rows, such as mode 0 and mode 1, each with its own hints and is_error flag. Every rail
        // child table and cross reference carries both columns and must match both. is_error
        // becomes 0 when an insert omits it.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `items_count` INTEGER, `slug` TEXT, `catalogue_type` TEXT, `section_navigation` TEXT, `description` TEXT, `link_id` TEXT, `max_items` INTEGER, `orientation` TEXT, `tagline` TEXT, `color_dominant` TEXT, `color_secondary` TEXT, `color_un_focus` TEXT, `link_id_rank` INTEGER, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `image_template_type` TEXT, `image_template_template` TEXT, PRIMARY KEY(`rail_id`, `rail_mode`))
                """.trimIndent()
        )
        // Index on both key columns in key order, the same pair every rail child table joins on.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_rail_id_rail_mode` ON `browse_rail` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Content segment values per rail row; each value is unique within one rail_id and
        // rail_mode pair and is removed with that row.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_content_segment` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`rail_id`, `rail_mode`, `value`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Rail-pair index for loading and cascading these segments.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_content_segment_rail_id_rail_mode` ON `browse_rail_content_segment` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Holds at most one image per type for each rail row, because a second image of the same
        // type conflicts on the key. url is required and area may be NULL.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_image` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, PRIMARY KEY(`rail_id`, `rail_mode`, `type`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Rail-pair index for loading a rail row's images.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_image_rail_id_rail_mode` ON `browse_rail_image` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Privacy restriction values per rail row, stored as a set and removed with the row.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_privacy_restriction` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`rail_id`, `rail_mode`, `value`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Rail-pair index for these restrictions.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_privacy_restriction_rail_id_rail_mode` ON `browse_rail_privacy_restriction` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Refresh policy events for rails. This mirrors the page event table, but the key is the
        // rail pair plus value.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_refresh_policy_event` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`rail_id`, `rail_mode`, `value`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Rail-pair index for the event lookups and cascade.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_refresh_policy_event_rail_id_rail_mode` ON `browse_rail_refresh_policy_event` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Sponsors are keyed by the rail pair plus sponsor_id. The same sponsor_id can therefore
        // appear under several rails or modes as separate rows. type is required, and the name,
        // title, tracking and pixel URL columns may be NULL.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_sponsor` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, PRIMARY KEY(`rail_id`, `rail_mode`, `sponsor_id`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Rail-pair index for listing a rail row's sponsors.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_rail_id_rail_mode` ON `browse_rail_sponsor` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Sponsor images point at a sponsor through three columns that exactly match the sponsor
        // primary key. Deleting a rail row removes its sponsors, and that in turn removes their
        // images. Each sponsor has at most one image per type.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_sponsor_image` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, PRIMARY KEY(`rail_id`, `rail_mode`, `sponsor_id`, `type`), FOREIGN KEY(`rail_id`, `rail_mode`, `sponsor_id`) REFERENCES `browse_rail_sponsor`(`rail_id`, `rail_mode`, `sponsor_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index matching the three-column foreign key, used when the sponsor cascade finds child
        // images.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_rail_id_rail_mode_sponsor_id` ON `browse_rail_sponsor_image` (`rail_id`, `rail_mode`, `sponsor_id`)
                """.trimIndent()
        )
        // Serves filters on sponsor_id alone, which the composite index above cannot serve
        // directly because sponsor_id is not its leading column.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_sponsor_id` ON `browse_rail_sponsor_image` (`sponsor_id`)
                """.trimIndent()
        )
        // Tiles are keyed by tile_id. Unlike pages and rails, their atom_id, type and updated_at
        // are nullable, so inserting only tile_id gives is_error 0 and NULL everywhere else.
        // Nested objects are flattened into prefixed columns. sd_format_, hd_format_ and
        // unknown_format_ each repeat the same availability and marker columns, and
        // badging_tune_in_badging_render_hint_ repeats the render hint set. This table spells the
        // column color_unfocus while browse_rail spells it color_un_focus, so a query must use
        // each table's own spelling.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile` (`tile_id` TEXT NOT NULL, `atom_id` TEXT, `type` TEXT, `updated_at` INTEGER DEFAULT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `slug` TEXT, `classification` TEXT, `section_navigation` TEXT, `ott_certificate` TEXT, `synopsis_short` TEXT, `synopsis_long` TEXT, `programme_uuid` TEXT, `series_uuid` TEXT, `provider_variant_id` TEXT, `is_kids_content` INTEGER, `runtime` TEXT, `provider_id` TEXT, `year` INTEGER, `rating` INTEGER, `upcoming` INTEGER, `episode_name` TEXT, `episode_title` TEXT, `number` INTEGER, `provider_series_id` TEXT, `season_number` INTEGER, `series_id` TEXT, `airing_type` TEXT, `display_start_time` INTEGER, `explore_enabled` INTEGER, `start_time_epoch` INTEGER, `tagline` TEXT, `description` TEXT, `series_name` TEXT, `season_count` INTEGER, `service_key` TEXT, `stream_position` INTEGER, `catalogue_type` TEXT, `color_dominant` TEXT, `color_unfocus` TEXT, `color_secondary` TEXT, `link_id` TEXT, `link_id_rank` INTEGER, `max_items` INTEGER, `orientation` TEXT, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `items_count` INTEGER, `timestamp` INTEGER, `smart_call_to_action` TEXT, `merlin_alternate_id` TEXT, `genre_list` TEXT, `trailers` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `channel_name` TEXT, `channel_logo_style` TEXT, `channel_age_rating_display` TEXT, `channel_age_rating_pictogram` TEXT, `channel_age_rating_rating_system_logo` TEXT, `channel_age_rating_rating_system_description` TEXT, `duration_duration_milliseconds` INTEGER, `duration_duration_minutes` INTEGER, `duration_duration_seconds` INTEGER, `age_rating_display` TEXT, `age_rating_pictogram` TEXT, `age_rating_rating_system_logo` TEXT, `age_rating_rating_system_description` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `badging_availability_tag_line` TEXT, `badging_tune_in_badging_message` TEXT, `badging_tune_in_badging_value` TEXT, `badging_tune_in_badging_render_hint_orientation` TEXT, `badging_tune_in_badging_render_hint_template` TEXT, `badging_tune_in_badging_render_hint_group_template` TEXT, `badging_tune_in_badging_render_hint_view_all` INTEGER, `badging_tune_in_badging_render_hint_hide_title` INTEGER, `badging_tune_in_badging_render_hint_hide_logo` INTEGER, `badging_tune_in_badging_render_hint_sort` INTEGER, `badging_tune_in_badging_render_hint_autoplay` INTEGER, `badging_tune_in_badging_render_hint_show_if_kids_profile` INTEGER, `badging_tune_in_badging_render_hint_interaction` INTEGER, `badging_tune_in_badging_render_hint_secondary_navigation` INTEGER, `badging_tune_in_badging_render_hint_style` TEXT, `badging_tune_in_badging_render_hint_title` TEXT, `badging_tune_in_badging_render_hint_eyebrow` TEXT, `badging_tune_in_badging_render_hint_tile_metadata_area` TEXT, `sd_format_content_id` TEXT, `sd_format_start_of_credits` INTEGER, `sd_format_event_stage` TEXT, `sd_format_availability_available` INTEGER, `sd_format_availability_customer_playable_date_time` INTEGER, `sd_format_availability_downloadable` INTEGER, `sd_format_availability_media_type` TEXT, `sd_format_availability_offer_start_ts` INTEGER, `sd_format_availability_offer_end_ts` INTEGER, `sd_format_availability_extended_offer_end_ts` INTEGER, `sd_format_availability_free_offer_end_ts` INTEGER, `sd_format_availability_offer_stage` TEXT, `sd_format_availability_streamable` INTEGER, `sd_format_markers_end_of_intro` INTEGER, `sd_format_markers_end_of_recap` INTEGER, `sd_format_markers_hide_skip_intro` INTEGER, `sd_format_markers_hide_skip_recap` INTEGER, `sd_format_markers_start_of_credits` INTEGER, `sd_format_markers_start_of_intro` INTEGER, `sd_format_markers_start_of_recap` INTEGER, `sd_format_markers_skip_point_intro` INTEGER, `sd_format_markers_skip_point_recap` INTEGER, `sd_format_markers_voice_over_end_credits` INTEGER, `hd_format_content_id` TEXT, `hd_format_start_of_credits` INTEGER, `hd_format_event_stage` TEXT, `hd_format_availability_available` INTEGER, `hd_format_availability_customer_playable_date_time` INTEGER, `hd_format_availability_downloadable` INTEGER, `hd_format_availability_media_type` TEXT, `hd_format_availability_offer_start_ts` INTEGER, `hd_format_availability_offer_end_ts` INTEGER, `hd_format_availability_extended_offer_end_ts` INTEGER, `hd_format_availability_free_offer_end_ts` INTEGER, `hd_format_availability_offer_stage` TEXT, `hd_format_availability_streamable` INTEGER, `hd_format_markers_end_of_intro` INTEGER, `hd_format_markers_end_of_recap` INTEGER, `hd_format_markers_hide_skip_intro` INTEGER, `hd_format_markers_hide_skip_recap` INTEGER, `hd_format_markers_start_of_credits` INTEGER, `hd_format_markers_start_of_intro` INTEGER, `hd_format_markers_start_of_recap` INTEGER, `hd_format_markers_skip_point_intro` INTEGER, `hd_format_markers_skip_point_recap` INTEGER, `hd_format_markers_voice_over_end_credits` INTEGER, `unknown_format_content_id` TEXT, `unknown_format_start_of_credits` INTEGER, `unknown_format_event_stage` TEXT, `unknown_format_availability_available` INTEGER, `unknown_format_availability_customer_playable_date_time` INTEGER, `unknown_format_availability_downloadable` INTEGER, `unknown_format_availability_media_type` TEXT, `unknown_format_availability_offer_start_ts` INTEGER, `unknown_format_availability_offer_end_ts` INTEGER, `unknown_format_availability_extended_offer_end_ts` INTEGER, `unknown_format_availability_free_offer_end_ts` INTEGER, `unknown_format_availability_offer_stage` TEXT, `unknown_format_availability_streamable` INTEGER, `unknown_format_markers_end_of_intro` INTEGER, `unknown_format_markers_end_of_recap` INTEGER, `unknown_format_markers_hide_skip_intro` INTEGER, `unknown_format_markers_hide_skip_recap` INTEGER, `unknown_format_markers_start_of_credits` INTEGER, `unknown_format_markers_start_of_intro` INTEGER, `unknown_format_markers_start_of_recap` INTEGER, `unknown_format_markers_skip_point_intro` INTEGER, `unknown_format_markers_skip_point_recap` INTEGER, `unknown_format_markers_voice_over_end_credits` INTEGER, `asset_campaign_id` TEXT, `asset_campaign_campaign_tracking_id` TEXT, `asset_campaign_name` TEXT, `asset_campaign_pixel_free_wheel_url` TEXT, `asset_campaign_pixel_third_party_url` TEXT, `asset_campaign_title` TEXT, `asset_campaign_placement_hero` INTEGER, `asset_campaign_placement_pdp` INTEGER, `asset_campaign_placement_spotlight` INTEGER, PRIMARY KEY(`tile_id`))
                """.trimIndent()
        )
        // Advisories per tile, one row per advisory id; pictogram, rank and terms are optional.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_advisory` (`tile_id` TEXT NOT NULL, `id` TEXT NOT NULL, `pictogram` TEXT, `rank` INTEGER, `terms` TEXT, PRIMARY KEY(`tile_id`, `id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index on the same two columns as the primary key, in the same order.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_advisory_tile_id_id` ON `browse_tile_advisory` (`tile_id`, `id`)
                """.trimIndent()
        )
        // Alternative dates per tile, one row per value. No separate index is created here, but
        // lookups by tile_id can use the primary key, whose leading column is tile_id.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_alternative_date` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, `date_type` TEXT, `type` TEXT, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Images for the tile's asset_campaign_ column group, one url per image type, removed with
        // the tile.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_asset_campaign_image` (`tile_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `type`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for loading a tile's campaign images.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_asset_campaign_image_tile_id` ON `browse_tile_asset_campaign_image` (`tile_id`)
                """.trimIndent()
        )
        // Audio track badges stored as a set of values per tile; a repeated value for the same
        // tile conflicts.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_badging_audio_track` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's audio track badges.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_audio_track_tile_id` ON `browse_tile_badging_audio_track` (`tile_id`)
                """.trimIndent()
        )
        // Video format badges, in the same set layout as the audio track badges.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_badging_video_format` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's video format badges.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_video_format_tile_id` ON `browse_tile_badging_video_format` (`tile_id`)
                """.trimIndent()
        )
        // Calls to action are keyed by tile_id and action, so each tile holds one row per action
        // string. Besides tile_id, only action and order are required. order and primary (in the
        // placement tag table) are SQL keywords, so queries must quote them with backticks as done
        // here. The render hint fields appear without the render_hint_ prefix, for example
        // view_all.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_call_to_action` (`tile_id` TEXT NOT NULL, `selected` INTEGER, `parent_behaviour` INTEGER, `order` INTEGER NOT NULL, `label_key` TEXT, `episode_number` TEXT, `season_number` TEXT, `orientation` TEXT, `template` TEXT, `group_template` TEXT, `view_all` INTEGER, `hide_title` INTEGER, `hide_logo` INTEGER, `sort` INTEGER, `autoplay` INTEGER, `show_if_kids_profile` INTEGER, `interaction` INTEGER, `secondary_navigation` INTEGER, `style` TEXT, `title` TEXT, `eyebrow` TEXT, `tile_metadata_area` TEXT, `action` TEXT NOT NULL, `type` TEXT, `uuid` TEXT, `id` TEXT, `pvid` TEXT, `slug` TEXT, `provider_series_id` TEXT, `service_key` TEXT, `stream_position` INTEGER, PRIMARY KEY(`tile_id`, `action`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's calls to action.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_call_to_action_tile_id` ON `browse_tile_call_to_action` (`tile_id`)
                """.trimIndent()
        )
        // Channel advisories have the same columns as browse_tile_advisory but are stored
        // separately, so each set is written and read on its own.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_channel_advisory` (`tile_id` TEXT NOT NULL, `id` TEXT NOT NULL, `pictogram` TEXT, `rank` INTEGER, `terms` TEXT, PRIMARY KEY(`tile_id`, `id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index on the same columns as the key, in key order.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_advisory_tile_id_id` ON `browse_tile_channel_advisory` (`tile_id`, `id`)
                """.trimIndent()
        )
        // One channel image template per type per tile. type is required, while template may be
        // NULL.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_channel_image_template` (`tile_id` TEXT NOT NULL, `type` TEXT NOT NULL, `template` TEXT, PRIMARY KEY(`tile_id`, `type`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's channel image templates.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_image_template_tile_id` ON `browse_tile_channel_image_template` (`tile_id`)
                """.trimIndent()
        )
        // Content segments of a tile, which browse_tile_content_permissions_view joins. value is
        // NOT NULL, so a NULL value in that view can only come from the left join finding no row.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_content_segment` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index on tile_id, used by the view's join and by the cascade.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_content_segment_tile_id` ON `browse_tile_content_segment` (`tile_id`)
                """.trimIndent()
        )
        // Ratings per tile keyed by source, so each source has one row holding both scores, and
        // either score may be NULL.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_fan_critic_rating` (`tile_id` TEXT NOT NULL, `source` TEXT NOT NULL, `fan_score` INTEGER, `critic_score` INTEGER, PRIMARY KEY(`tile_id`, `source`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's ratings.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_fan_critic_rating_tile_id` ON `browse_tile_fan_critic_rating` (`tile_id`)
                """.trimIndent()
        )
        // HD format audio tracks, one row per language per tile, with formats as a single TEXT
        // value. The SD and unknown tables use the same layout, one for each format column group
        // in browse_tile.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_hd_format_audio_track` (`tile_id` TEXT NOT NULL, `language` TEXT NOT NULL, `formats` TEXT, PRIMARY KEY(`tile_id`, `language`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for HD audio tracks.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_hd_format_audio_track_tile_id` ON `browse_tile_hd_format_audio_track` (`tile_id`)
                """.trimIndent()
        )
        // Tile images, one url per image type per tile with an optional area, in the same layout
        // as browse_rail_image.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_image` (`tile_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, PRIMARY KEY(`tile_id`, `type`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's images.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_image_tile_id` ON `browse_tile_image` (`tile_id`)
                """.trimIndent()
        )
        // Placement tags per tile, one row per value; the optional primary column is quoted
        // because PRIMARY is a keyword.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_placement_tag` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, `primary` INTEGER, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's placement tags.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_placement_tag_tile_id` ON `browse_tile_placement_tag` (`tile_id`)
                """.trimIndent()
        )
        // Privacy restrictions per tile, stored as a value set like the rail version.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_privacy_restriction` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's privacy restrictions.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_privacy_restriction_tile_id` ON `browse_tile_privacy_restriction` (`tile_id`)
                """.trimIndent()
        )
        // Refresh policy events per tile, matching the page and rail event tables.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_refresh_policy_event` (`tile_id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`tile_id`, `value`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for a tile's refresh events.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_refresh_policy_event_tile_id` ON `browse_tile_refresh_policy_event` (`tile_id`)
                """.trimIndent()
        )
        // SD format audio tracks, in the same layout as the HD table.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_sd_format_audio_track` (`tile_id` TEXT NOT NULL, `language` TEXT NOT NULL, `formats` TEXT, PRIMARY KEY(`tile_id`, `language`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for SD audio tracks.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_sd_format_audio_track_tile_id` ON `browse_tile_sd_format_audio_track` (`tile_id`)
                """.trimIndent()
        )
        // Audio tracks for the unknown_format_ column group, in the same layout.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_tile_unknown_format_audio_track` (`tile_id` TEXT NOT NULL, `language` TEXT NOT NULL, `formats` TEXT, PRIMARY KEY(`tile_id`, `language`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for unknown-format audio tracks.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_tile_unknown_format_audio_track_tile_id` ON `browse_tile_unknown_format_audio_track` (`tile_id`)
                """.trimIndent()
        )
        // Links pages to rails. The key lets a rail row appear on many pages but only once on each
        // page, and rail_index records its position. For example, rails stored with rail_index 2,
        // 0 and 1 come back in position order only if the query sorts by rail_index. Deleting
        // either side removes the link, but deleting a page leaves the rail row in place.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_page_rail_cross_ref` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `rail_index` INTEGER NOT NULL, PRIMARY KEY(`page_id`, `rail_id`, `rail_mode`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for listing the rails of one page.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_page_id` ON `browse_page_rail_cross_ref` (`page_id`)
                """.trimIndent()
        )
        // Index for the reverse direction, finding every page that holds a given rail row; the
        // rail-side cascade uses it too.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_rail_id_rail_mode` ON `browse_page_rail_cross_ref` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )
        // Links rail rows to tiles, and tile_index holds each tile's position. A tile appears at
        // most once per rail row but can be shared across rails. Deleting a rail row removes only
        // its links and leaves the tiles, while deleting a tile removes its links from every rail.
        connection.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `browse_rail_tile_cross_ref` (`rail_id` TEXT NOT NULL, `rail_mode` INTEGER NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, PRIMARY KEY(`rail_id`, `rail_mode`, `tile_id`), FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
                """.trimIndent()
        )
        // Index for finding every rail that contains a tile, used when a tile's links cascade.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_tile_id` ON `browse_rail_tile_cross_ref` (`tile_id`)
                """.trimIndent()
        )
        // Index for listing the tiles of one rail row by the rail pair.
        connection.execSQL(
            """
                CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_rail_id_rail_mode` ON `browse_rail_tile_cross_ref` (`rail_id`, `rail_mode`)
                """.trimIndent()
        )

        // View SQL is kept byte for byte, since the stored view definition is compared on validation
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" +
                "        rail.rail_mode as rail_mode,\n" +
                "        (\n" +
                "         SELECT\n" +
                "            CASE\n" +
                "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" +
                "                THEN 0\n" +
                "                ELSE 1\n" +
                "            END \n" +
                "        ) as show_rail_ads\n" +
                "        FROM browse_rail rail"
        )

        // Yields one row per tile with has_content_permission set to 1 or 0. The left join gives a
        // row per segment, or one row with a NULL value when the tile has none. A row scores 1 if
        // its value is NULL or its uppercase form equals an uppercased name in
        // user_details_content_segments, and MAX keeps 1 if any row matched. Example: segments
        // "Kids" and "Sports" with a user segment "sports" score 0 and 1, so the result is 1. That
        // user segment table must exist whenever the view is queried.
        connection.execSQL(
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n" +
                "        (\n" +
                "         SELECT\n" +
                "            MAX(\n" +
                "                CASE\n" +
                "                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n" +
                "                        SELECT upper(name) from user_details_content_segments\n" +
                "                    )\n" +
                "                    THEN 1 \n" +
                "                    ELSE 0\n" +
                "                END\n" +
                "            )\n" +
                "        ) as has_content_permission\n" +
                "        FROM browse_tile tile\n" +
                "        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n" +
                "        GROUP BY tile.tile_id"
        )

        // Gives every tile the same show_tile_ads value, just as the rail view gives every rail
        // the same show_rail_ads value. The value is 0 when any name in
        // user_details_account_segments uppercases to NO_ADS, and 1 otherwise. Example: a segment
        // "no_ads" gives 0. An empty table makes the IN test false and gives 1. A NULL name with
        // no match makes the test NULL, which CASE treats as unmatched, also giving 1.
        connection.execSQL(
            "CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n" +
                "        (\n" +
                "         SELECT\n" +
                "            CASE\n" +
                "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" +
                "                THEN 0\n" +
                "                ELSE 1\n" +
                "            END\n" +
                "        ) as show_tile_ads\n" +
                "        FROM browse_tile tile"
        )
    }
}
