/*
 * Upgrades a Room database from schema version 62 to 63 through one migrate call that runs a fixed
 * sequence of SQL statements on the connection it is given. It adds nullable columns to
 * vv_seen_bookmark and browse_tile, then rebuilds browse_tile: it creates a full copy table,
 * copies existing rows through an explicit column list, drops the old table and renames the copy.
 * Two views are dropped at the start and recreated at the end. One gives each rail a show-ads flag
 * from the account segments, and one gives each tile a content-permission flag from the content
 * segments. The held AutoMigrationSpec's post-migration hook runs last, after every table and view
 * is in place.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.browse.migration.NoOpMigrationSix

/**
 * Room picks this migration when it opens a database stored at version 62 and the code expects 63,
 * as set by the Migration(62, 63) constructor arguments. After the migration, Room checks the
 * result against its expected version-63 schema, so the column names, types, nullability, defaults
 * and primary key created below must match that schema exactly. The suppression only silences a
 * naming lint rule for this class.
 */
@Suppress("ClassNaming")
class Migration62To63 : Migration(62, 63) {

    /**
     * The spec is created once per Migration instance and is used only as the final step of
     * migrate. It is typed as AutoMigrationSpec, so the only call made on it is onPostMigrate.
     */
    private val currentSchema: AutoMigrationSpec = NoOpMigrationSix()

    /**
     * Runs every statement in order on the same connection, with no branching. An exception from
     * any execSQL call leaves migrate, and the statements after it do not run. The order is
     * strict: views out, columns added, table rebuilt and renamed, views back, then the hook.
     */
    override fun migrate(connection: SQLiteConnection) {
        // DROP VIEW without IF EXISTS throws if a version-62 database lacks this view, and that
        // stops the migration. The view is recreated with its version-63 definition only after
        // browse_tile has been swapped.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        // This view reads browse_tile, so it has to go before browse_tile is dropped and
        // _new_browse_tile is renamed. While a view names a table that no longer exists, SQLite's
        // ALTER TABLE RENAME can reject the rename because it re-checks views during the rename.
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // ADD COLUMN with DEFAULT NULL gives every existing browse_tile row NULL for the new
        // column, and SQLite appends it after the current last column. The copy below does not
        // select this column, so whatever it holds is not carried into the rebuilt table. There it
        // starts as NULL from that table's own default.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `state` TEXT DEFAULT NULL")
        // Follows the same pattern as state: NULL for existing rows, appended at the end, and left
        // out of the copy's column list.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `lastItemAddedTs` INTEGER DEFAULT NULL")
        // This is the first of four preview_age_rating columns. The rebuilt table declares the
        // same four at its very end, after preview_type, and the copy below does not fill them.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `preview_age_rating_display` TEXT DEFAULT NULL")
        // Same rule as the display column: the value is NULL in old rows and is not carried into
        // the new table.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `preview_age_rating_pictogram` TEXT DEFAULT NULL")
        // Same rule: nullable TEXT with a NULL default, and not selected by the copy.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `preview_age_rating_rating_system_logo` TEXT DEFAULT NULL")
        // This is the last of the four preview_age_rating additions. After the rebuild, every
        // copied row holds NULL in all four.
        connection.execSQL("ALTER TABLE `browse_tile` ADD COLUMN `preview_age_rating_rating_system_description` TEXT DEFAULT NULL")

        // This is the only change to vv_seen_bookmark. The table is not rebuilt, so existing
        // bookmark rows keep their data and read NULL for seen_at until something writes it.
        connection.execSQL("ALTER TABLE `vv_seen_bookmark` ADD COLUMN `seen_at` INTEGER DEFAULT NULL")

        // Declares the complete version-63 layout of browse_tile under a temporary name, because
        // SQLite's ALTER TABLE cannot reshape an existing table in place. tile_id is NOT NULL and
        // the primary key, and is_error is NOT NULL with default 0. Every other column is
        // nullable. If a table named _new_browse_tile already exists, IF NOT EXISTS keeps it with
        // its own shape and rows. In that case, an old row whose tile_id is already present makes
        // the INSERT fail on the primary key.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_browse_tile` (`tile_id` TEXT NOT NULL, `atom_id` TEXT, `type` TEXT, " +
                "`updated_at` INTEGER DEFAULT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, " +
                "`slug` TEXT, `classification` TEXT, `section_navigation` TEXT, `ott_certificate` TEXT, " +
                "`synopsis_short` TEXT, `synopsis_long` TEXT, `programme_uuid` TEXT, `series_uuid` TEXT, " +
                "`provider_variant_id` TEXT, `is_kids_content` INTEGER, `runtime` TEXT, `provider_id` TEXT, " +
                "`year` INTEGER, `rating` INTEGER, `upcoming` INTEGER, `episode_name` TEXT, `episode_title` TEXT, " +
                "`number` INTEGER, `provider_series_id` TEXT, `season_number` INTEGER, `series_id` TEXT, " +
                "`airing_type` TEXT, `display_start_time` INTEGER, `explore_enabled` INTEGER, " +
                "`start_time_epoch` INTEGER, `tagline` TEXT, `description` TEXT, `series_name` TEXT, " +
                "`season_count` INTEGER, `service_key` TEXT, `stream_position` INTEGER, `catalogue_type` TEXT, " +
                "`color_dominant` TEXT, `color_unfocus` TEXT, `color_secondary` TEXT, `link_id` TEXT, " +
                "`link_id_rank` INTEGER, `max_items` INTEGER, `orientation` TEXT, `uri` TEXT, `external_url` TEXT, " +
                "`tile_image_url` TEXT, `items_count` INTEGER, `timestamp` INTEGER, `smart_call_to_action` TEXT, " +
                "`merlin_alternate_id` TEXT, `genre_list` TEXT, `trailers` TEXT, `live_info_description` TEXT, " +
                "`live_info_content` TEXT, `medal_event` INTEGER, `bound_id` TEXT, `unbound_id` TEXT, " +
                "`tile_type` TEXT, `episode_number` INTEGER, `channel_type` TEXT, `facts` TEXT, " +
                "`tile_version` INTEGER DEFAULT NULL, `content_experience_features` TEXT DEFAULT NULL, " +
                "`state` TEXT DEFAULT NULL, `lastItemAddedTs` INTEGER DEFAULT NULL, " +
                "`render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, " +
                "`render_hint_sub_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, " +
                "`render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, " +
                "`render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, " +
                "`render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, " +
                "`render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, " +
                "`render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, " +
                "`render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, " +
                "`actions_expand` TEXT, `actions_refresh` TEXT, `actions_open` TEXT, `channel_name` TEXT, " +
                "`channel_logo_style` TEXT, `channel_age_rating_display` TEXT, " +
                "`channel_age_rating_pictogram` TEXT, `channel_age_rating_rating_system_logo` TEXT, " +
                "`channel_age_rating_rating_system_description` TEXT, `duration_duration_milliseconds` INTEGER, " +
                "`duration_duration_minutes` INTEGER, `duration_duration_seconds` INTEGER, " +
                "`age_rating_display` TEXT, `age_rating_pictogram` TEXT, " +
                "`age_rating_rating_system_logo` TEXT, `age_rating_rating_system_description` TEXT, "+
                "`link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, " +
                "`refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, " +
                "`badging_availability_tag_line` TEXT, `badging_tune_in_badging_message` TEXT, " +
                "`badging_tune_in_badging_value` TEXT, `badging_tune_in_badging_render_hint_orientation` TEXT, " +
                "`badging_tune_in_badging_render_hint_template` TEXT, " +
                "`badging_tune_in_badging_render_hint_group_template` TEXT, " +
                "`badging_tune_in_badging_render_hint_sub_template` TEXT, " +
                "`badging_tune_in_badging_render_hint_view_all` INTEGER, " +
                "`badging_tune_in_badging_render_hint_hide_title` INTEGER, " +
                "`badging_tune_in_badging_render_hint_hide_logo` INTEGER, `badging_tune_in_badging_render_hint_sort` INTEGER, " +
                "`badging_tune_in_badging_render_hint_autoplay` INTEGER, " +
                "`badging_tune_in_badging_render_hint_show_if_kids_profile` INTEGER, " +
                "`badging_tune_in_badging_render_hint_interaction` INTEGER, " +
                "`badging_tune_in_badging_render_hint_secondary_navigation` INTEGER, " +
                "`badging_tune_in_badging_render_hint_numbered_rail` INTEGER, " +
                "`badging_tune_in_badging_render_hint_style` TEXT, `badging_tune_in_badging_render_hint_title` TEXT, " +
                "`badging_tune_in_badging_render_hint_eyebrow` TEXT, " +
                "`badging_tune_in_badging_render_hint_tile_metadata_area` TEXT, " +
                "`badging_tune_in_badging_render_hint_cta_set` TEXT, " +
                "`badging_tune_in_badging_render_hint_context_menu_cta_set` TEXT, " +
                "`badging_tune_in_badging_render_hint_image_template` TEXT, " +
                "`badging_live_badging_message` TEXT, `badging_live_badging_value` INTEGER, " +
                "`sd_format_content_id` TEXT, `sd_format_start_of_credits` INTEGER, `sd_format_event_stage` TEXT, " +
                "`sd_format_availability_available` INTEGER, " +
                "`sd_format_availability_customer_playable_date_time` INTEGER, " +
                "`sd_format_availability_downloadable` INTEGER, " +
                "`sd_format_availability_media_type` TEXT, " +
                "`sd_format_availability_offer_start_ts` INTEGER, " +
                "`sd_format_availability_offer_end_ts` INTEGER, " +
                "`sd_format_availability_extended_offer_end_ts` INTEGER, " +
                "`sd_format_availability_free_offer_end_ts` INTEGER, " +
                "`sd_format_availability_offer_stage` TEXT, " +
                "`sd_format_availability_streamable` INTEGER, " +
                "`sd_format_markers_end_of_intro` INTEGER, " +
                "`sd_format_markers_end_of_recap` INTEGER, " +
                "`sd_format_markers_hide_skip_intro` INTEGER, " +
                "`sd_format_markers_hide_skip_recap` INTEGER, " +
                "`sd_format_markers_start_of_credits` INTEGER, " +
                "`sd_format_markers_start_of_intro` INTEGER, " +
                "`sd_format_markers_start_of_recap` INTEGER, " +
                "`sd_format_markers_skip_point_intro` INTEGER, " +
                "`sd_format_markers_skip_point_recap` INTEGER, " +
                "`sd_format_markers_voice_over_end_credits` INTEGER, " +
                "`hd_format_content_id` TEXT, `hd_format_start_of_credits` INTEGER, `hd_format_event_stage` TEXT, " +
                "`hd_format_availability_available` INTEGER, " +
                "`hd_format_availability_customer_playable_date_time` INTEGER, " +
                "`hd_format_availability_downloadable` INTEGER, " +
                "`hd_format_availability_media_type` TEXT, " +
                "`hd_format_availability_offer_start_ts` INTEGER, " +
                "`hd_format_availability_offer_end_ts` INTEGER, " +
                "`hd_format_availability_extended_offer_end_ts` INTEGER, " +
                "`hd_format_availability_free_offer_end_ts` INTEGER, " +
                "`hd_format_availability_offer_stage` TEXT, " +
                "`hd_format_availability_streamable` INTEGER, " +
                "`hd_format_markers_end_of_intro` INTEGER, " +
                "`hd_format_markers_end_of_recap` INTEGER, " +
                "`hd_format_markers_hide_skip_intro` INTEGER, " +
                "`hd_format_markers_hide_skip_recap` INTEGER, " +
                "`hd_format_markers_start_of_credits` INTEGER, " +
                "`hd_format_markers_start_of_intro` INTEGER, " +
                "`hd_format_markers_start_of_recap` INTEGER, " +
                "`hd_format_markers_skip_point_intro` INTEGER, " +
                "`hd_format_markers_skip_point_recap` INTEGER, " +
                "`hd_format_markers_voice_over_end_credits` INTEGER, " +
                "`unknown_format_content_id` TEXT, " +
                "`unknown_format_start_of_credits` INTEGER, `unknown_format_event_stage` TEXT, " +
                "`unknown_format_availability_available` INTEGER, `unknown_format_availability_customer_playable_date_time` INTEGER, " +
                "`unknown_format_availability_downloadable` INTEGER, `unknown_format_availability_media_type` TEXT, " +
                "`unknown_format_availability_offer_start_ts` INTEGER, " +
                "`unknown_format_availability_offer_end_ts` INTEGER, `unknown_format_availability_extended_offer_end_ts` INTEGER, " +
                "`unknown_format_availability_free_offer_end_ts` INTEGER, " +
                "`unknown_format_availability_offer_stage` TEXT, " +
                "`unknown_format_availability_streamable` INTEGER, " +
                "`unknown_format_markers_end_of_intro` INTEGER, " +
                "`unknown_format_markers_end_of_recap` INTEGER, " +
                "`unknown_format_markers_hide_skip_intro` INTEGER, " +
                "`unknown_format_markers_hide_skip_recap` INTEGER, " +
                "`unknown_format_markers_start_of_credits` INTEGER, `unknown_format_markers_start_of_intro` INTEGER, " +
                "`unknown_format_markers_start_of_recap` INTEGER, `unknown_format_markers_skip_point_intro` INTEGER, " +
                "`unknown_format_markers_skip_point_recap` INTEGER, " +
                "`unknown_format_markers_voice_over_end_credits` INTEGER, " +
                "`asset_campaign_id` TEXT, `asset_campaign_campaign_tracking_id` TEXT, `asset_campaign_type` TEXT, " +
                "`asset_campaign_name` TEXT, `asset_campaign_pixel_free_wheel_url` TEXT, " +
                "`asset_campaign_pixel_third_party_url` TEXT, `asset_campaign_created_date` INTEGER, " +
                "`asset_campaign_title` TEXT, `asset_campaign_placement_spotlight` INTEGER, " +
                "`asset_campaign_placement_showcase` INTEGER, `schedule_info_start` INTEGER, " +
                "`schedule_info_end` INTEGER, `schedule_info_filter_genre_list` TEXT, " +
                "`preview_providerVariantId` TEXT, `preview_type` TEXT, " +
                "`preview_age_rating_display` TEXT, " +
                "`preview_age_rating_pictogram` TEXT, " +
                "`preview_age_rating_rating_system_logo` TEXT, " +
                "`preview_age_rating_rating_system_description` TEXT, " +
                "PRIMARY KEY(`tile_id`))",
        )
        // Copies rows by position: the nth name in the INSERT list receives the nth SELECT value,
        // so both lists must keep the same length and order. A count mismatch is an SQL error, and
        // a swapped pair silently moves data between columns. state, lastItemAddedTs and the four
        // preview_age_rating columns are absent, so each copied row gets NULL for them. An
        // explicit NULL does not fall back to a default, so an old row with NULL tile_id or
        // is_error fails the NOT NULL check and the statement throws. For example, old rows t1 and
        // t2 arrive with every listed column unchanged and the six omitted columns NULL.
        connection.execSQL(
            "INSERT INTO `_new_browse_tile` (`tile_id`,`atom_id`,`type`,`updated_at`,`is_error`," +
                "`title`,`slug`,`classification`,`section_navigation`,`ott_certificate`," +
                "`synopsis_short`,`synopsis_long`,`programme_uuid`,`series_uuid`,`provider_variant_id`," +
                "`is_kids_content`,`runtime`,`provider_id`,`year`,`rating`,`upcoming`,`episode_name`," +
                "`episode_title`,`number`,`provider_series_id`,`season_number`,`series_id`,`airing_type`," +
                "`display_start_time`,`explore_enabled`,`start_time_epoch`,`tagline`,`description`," +
                "`series_name`,`season_count`,`service_key`,`stream_position`,`catalogue_type`,`color_dominant`," +
                "`color_unfocus`,`color_secondary`,`link_id`,`link_id_rank`,`max_items`,`orientation`,`uri`," +
                "`external_url`,`tile_image_url`,`items_count`,`timestamp`,`smart_call_to_action`,`merlin_alternate_id`," +
                "`genre_list`,`trailers`,`live_info_description`,`live_info_content`,`medal_event`,`bound_id`," +
                "`unbound_id`,`tile_type`,`episode_number`,`channel_type`,`facts`,`tile_version`," +
                "`content_experience_features`,`render_hint_orientation`,`render_hint_template`," +
                "`render_hint_group_template`,`render_hint_sub_template`,`render_hint_view_all`," +
                "`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`," +
                "`render_hint_show_if_kids_profile`,`render_hint_interaction`," +
                "`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`," +
                "`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`," +
                "`render_hint_cta_set`,`render_hint_context_menu_cta_set`,`render_hint_image_template`," +
                "`actions_expand`,`actions_refresh`,`actions_open`,`channel_name`,`channel_logo_style`," +
                "`channel_age_rating_display`,`channel_age_rating_pictogram`," +
                "`channel_age_rating_rating_system_logo`,`channel_age_rating_rating_system_description`," +
                "`duration_duration_milliseconds`,`duration_duration_minutes`,`duration_duration_seconds`," +
                "`age_rating_display`,`age_rating_pictogram`,`age_rating_rating_system_logo`," +
                "`age_rating_rating_system_description`,`link_info_node_id`,`link_info_type`,`link_info_group_id`,`link_info_slug`, " +
                "`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`badging_availability_tag_line`, " +
                "`badging_tune_in_badging_message`, `badging_tune_in_badging_value`, " +
                "`badging_tune_in_badging_render_hint_orientation`, `badging_tune_in_badging_render_hint_template`, " +
                "`badging_tune_in_badging_render_hint_group_template`, " +
                "`badging_tune_in_badging_render_hint_sub_template`, " +
                "`badging_tune_in_badging_render_hint_view_all`, " +
                "`badging_tune_in_badging_render_hint_hide_title`, `badging_tune_in_badging_render_hint_hide_logo`, " +
                "`badging_tune_in_badging_render_hint_sort`, `badging_tune_in_badging_render_hint_autoplay`, " +
                "`badging_tune_in_badging_render_hint_show_if_kids_profile`, " +
                "`badging_tune_in_badging_render_hint_interaction`, " +
                "`badging_tune_in_badging_render_hint_secondary_navigation`, " +
                "`badging_tune_in_badging_render_hint_numbered_rail`, `badging_tune_in_badging_render_hint_style`, " +
                "`badging_tune_in_badging_render_hint_title`, `badging_tune_in_badging_render_hint_eyebrow`, " +
                "`badging_tune_in_badging_render_hint_tile_metadata_area`, `badging_tune_in_badging_render_hint_cta_set`, " +
                "`badging_tune_in_badging_render_hint_context_menu_cta_set`, " +
                "`badging_tune_in_badging_render_hint_image_template`, `badging_live_badging_message`, `badging_live_badging_value`, " +
                "`sd_format_content_id`, `sd_format_start_of_credits`, `sd_format_event_stage`, `sd_format_availability_available`, " +
                "`sd_format_availability_customer_playable_date_time`, `sd_format_availability_downloadable`, " +
                "`sd_format_availability_media_type`, `sd_format_availability_offer_start_ts`, `sd_format_availability_offer_end_ts`, " +
                "`sd_format_availability_extended_offer_end_ts`, `sd_format_availability_free_offer_end_ts`, " +
                "`sd_format_availability_offer_stage`, `sd_format_availability_streamable`, " +
                "`sd_format_markers_end_of_intro`, " +
                "`sd_format_markers_end_of_recap`, " +
                "`sd_format_markers_hide_skip_intro`, " +
                "`sd_format_markers_hide_skip_recap`, " +
                "`sd_format_markers_start_of_credits`, " +
                "`sd_format_markers_start_of_intro`, " +
                "`sd_format_markers_start_of_recap`, " +
                "`sd_format_markers_skip_point_intro`, " +
                "`sd_format_markers_skip_point_recap`, " +
                "`sd_format_markers_voice_over_end_credits`, " +
                "`hd_format_content_id`, `hd_format_start_of_credits`, " +
                "`hd_format_event_stage`, `hd_format_availability_available`, " +
                "`hd_format_availability_customer_playable_date_time`, `hd_format_availability_downloadable`, " +
                "`hd_format_availability_media_type`, `hd_format_availability_offer_start_ts`, " +
                "`hd_format_availability_offer_end_ts`, " +
                "`hd_format_availability_extended_offer_end_ts`, " +
                "`hd_format_availability_free_offer_end_ts`, " +
                "`hd_format_availability_offer_stage`, `hd_format_availability_streamable`, " +
                "`hd_format_markers_end_of_intro`, `hd_format_markers_end_of_recap`, " +
                "`hd_format_markers_hide_skip_intro`, `hd_format_markers_hide_skip_recap`, " +
                "`hd_format_markers_start_of_credits`, `hd_format_markers_start_of_intro`, " +
                "`hd_format_markers_start_of_recap`, `hd_format_markers_skip_point_intro`, " +
                "`hd_format_markers_skip_point_recap`, `hd_format_markers_voice_over_end_credits`, " +
                "`unknown_format_content_id`, " +
                "`unknown_format_start_of_credits`, `unknown_format_event_stage`, `unknown_format_availability_available`, " +
                "`unknown_format_availability_customer_playable_date_time`, " +
                "`unknown_format_availability_downloadable`, `unknown_format_availability_media_type`, " +
                "`unknown_format_availability_offer_start_ts`, `unknown_format_availability_offer_end_ts`, " +
                "`unknown_format_availability_extended_offer_end_ts`, " +
                "`unknown_format_availability_free_offer_end_ts`, `unknown_format_availability_offer_stage`, " +
                "`unknown_format_availability_streamable`, `unknown_format_markers_end_of_intro`, " +
                "`unknown_format_markers_end_of_recap`, `unknown_format_markers_hide_skip_intro`, " +
                "`unknown_format_markers_hide_skip_recap`, `unknown_format_markers_start_of_credits`, " +
                "`unknown_format_markers_start_of_intro`, `unknown_format_markers_start_of_recap`, " +
                "`unknown_format_markers_skip_point_intro`, `unknown_format_markers_skip_point_recap`, " +
                "`unknown_format_markers_voice_over_end_credits`, `asset_campaign_id`, " +
                "`asset_campaign_campaign_tracking_id`, `asset_campaign_type`, `asset_campaign_name`, " +
                "`asset_campaign_pixel_free_wheel_url`, `asset_campaign_pixel_third_party_url`, " +
                "`asset_campaign_created_date`, `asset_campaign_title`, " +
                "`asset_campaign_placement_spotlight`, `asset_campaign_placement_showcase`, " +
                "`schedule_info_start`, `schedule_info_end`, `schedule_info_filter_genre_list`, " +
                "`preview_providerVariantId`," +
                "`preview_type`)" +
                " SELECT `tile_id`,`atom_id`,`type`,`updated_at`,`is_error`,`title`,`slug`," +
                "`classification`,`section_navigation`,`ott_certificate`," +
                "`synopsis_short`,`synopsis_long`,`programme_uuid`,`series_uuid`,`provider_variant_id`," +
                "`is_kids_content`,`runtime`,`provider_id`,`year`,`rating`,`upcoming`,`episode_name`," +
                "`episode_title`,`number`,`provider_series_id`,`season_number`,`series_id`,`airing_type`," +
                "`display_start_time`,`explore_enabled`,`start_time_epoch`,`tagline`,`description`," +
                "`series_name`,`season_count`,`service_key`,`stream_position`,`catalogue_type`,`color_dominant`," +
                "`color_unfocus`,`color_secondary`,`link_id`,`link_id_rank`,`max_items`,`orientation`," +
                "`uri`,`external_url`,`tile_image_url`,`items_count`,`timestamp`,`smart_call_to_action`," +
                "`merlin_alternate_id`," +
                "`genre_list`,`trailers`,`live_info_description`,`live_info_content`,`medal_event`,`bound_id`," +
                "`unbound_id`,`tile_type`,`episode_number`,`channel_type`,`facts`,`tile_version`," +
                "`content_experience_features`,`render_hint_orientation`,`render_hint_template`," +
                "`render_hint_group_template`," +
                "`render_hint_sub_template`,`render_hint_view_all`,`render_hint_hide_title`," +
                "`render_hint_hide_logo`,`render_hint_sort`," +
                "`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`," +
                "`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`," +
                "`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`," +
                "`render_hint_cta_set`,`render_hint_context_menu_cta_set`," +
                "`render_hint_image_template`,`actions_expand`,`actions_refresh`," +
                "`actions_open`,`channel_name`,`channel_logo_style`,`channel_age_rating_display`," +
                "`channel_age_rating_pictogram`,`channel_age_rating_rating_system_logo`," +
                "`channel_age_rating_rating_system_description`,`duration_duration_milliseconds`," +
                "`duration_duration_minutes`,`duration_duration_seconds`,`age_rating_display`," +
                "`age_rating_pictogram`,`age_rating_rating_system_logo`," +
                "`age_rating_rating_system_description`,`link_info_node_id`,`link_info_type`,`link_info_group_id`,`link_info_slug`, " +
                "`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`badging_availability_tag_line`, " +
                "`badging_tune_in_badging_message`, `badging_tune_in_badging_value`, " +
                "`badging_tune_in_badging_render_hint_orientation`, `badging_tune_in_badging_render_hint_template`, " +
                "`badging_tune_in_badging_render_hint_group_template`, `badging_tune_in_badging_render_hint_sub_template`, " +
                "`badging_tune_in_badging_render_hint_view_all`, `badging_tune_in_badging_render_hint_hide_title`, " +
                "`badging_tune_in_badging_render_hint_hide_logo`, `badging_tune_in_badging_render_hint_sort`, " +
                "`badging_tune_in_badging_render_hint_autoplay`, `badging_tune_in_badging_render_hint_show_if_kids_profile`, " +
                "`badging_tune_in_badging_render_hint_interaction`, `badging_tune_in_badging_render_hint_secondary_navigation`, " +
                "`badging_tune_in_badging_render_hint_numbered_rail`, `badging_tune_in_badging_render_hint_style`, " +
                "`badging_tune_in_badging_render_hint_title`, `badging_tune_in_badging_render_hint_eyebrow`, " +
                "`badging_tune_in_badging_render_hint_tile_metadata_area`, " +
                "`badging_tune_in_badging_render_hint_cta_set`, `badging_tune_in_badging_render_hint_context_menu_cta_set`, " +
                "`badging_tune_in_badging_render_hint_image_template`, `badging_live_badging_message`, `badging_live_badging_value`, " +
                "`sd_format_content_id`, `sd_format_start_of_credits`, `sd_format_event_stage`, `sd_format_availability_available`, " +
                "`sd_format_availability_customer_playable_date_time`, `sd_format_availability_downloadable`, " +
                "`sd_format_availability_media_type`, `sd_format_availability_offer_start_ts`, " +
                "`sd_format_availability_offer_end_ts`, `sd_format_availability_extended_offer_end_ts`, " +
                "`sd_format_availability_free_offer_end_ts`, `sd_format_availability_offer_stage`, " +
                "`sd_format_availability_streamable`, `sd_format_markers_end_of_intro`, " +
                "`sd_format_markers_end_of_recap`, `sd_format_markers_hide_skip_intro`, " +
                "`sd_format_markers_hide_skip_recap`, `sd_format_markers_start_of_credits`, " +
                "`sd_format_markers_start_of_intro`, `sd_format_markers_start_of_recap`, " +
                "`sd_format_markers_skip_point_intro`, `sd_format_markers_skip_point_recap`, " +
                "`sd_format_markers_voice_over_end_credits`, `hd_format_content_id`, " +
                "`hd_format_start_of_credits`, `hd_format_event_stage`, " +
                "`hd_format_availability_available`, `hd_format_availability_customer_playable_date_time`, " +
                "`hd_format_availability_downloadable`, " +
                "`hd_format_availability_media_type`, `hd_format_availability_offer_start_ts`, " +
                "`hd_format_availability_offer_end_ts`, `hd_format_availability_extended_offer_end_ts`, " +
                "`hd_format_availability_free_offer_end_ts`, `hd_format_availability_offer_stage`, " +
                "`hd_format_availability_streamable`, `hd_format_markers_end_of_intro`, " +
                "`hd_format_markers_end_of_recap`, `hd_format_markers_hide_skip_intro`, " +
                "`hd_format_markers_hide_skip_recap`, `hd_format_markers_start_of_credits`, " +
                "`hd_format_markers_start_of_intro`, `hd_format_markers_start_of_recap`, " +
                "`hd_format_markers_skip_point_intro`, `hd_format_markers_skip_point_recap`, " +
                "`hd_format_markers_voice_over_end_credits`, `unknown_format_content_id`, " +
                "`unknown_format_start_of_credits`, `unknown_format_event_stage`, " +
                "`unknown_format_availability_available`, `unknown_format_availability_customer_playable_date_time`, " +
                "`unknown_format_availability_downloadable`, `unknown_format_availability_media_type`, " +
                "`unknown_format_availability_offer_start_ts`, `unknown_format_availability_offer_end_ts`, " +
                "`unknown_format_availability_extended_offer_end_ts`, " +
                "`unknown_format_availability_free_offer_end_ts`, `unknown_format_availability_offer_stage`, " +
                "`unknown_format_availability_streamable`, `unknown_format_markers_end_of_intro`, " +
                "`unknown_format_markers_end_of_recap`, `unknown_format_markers_hide_skip_intro`, " +
                "`unknown_format_markers_hide_skip_recap`, `unknown_format_markers_start_of_credits`, " +
                "`unknown_format_markers_start_of_intro`, `unknown_format_markers_start_of_recap`, " +
                "`unknown_format_markers_skip_point_intro`, `unknown_format_markers_skip_point_recap`, " +
                "`unknown_format_markers_voice_over_end_credits`, `asset_campaign_id`, " +
                "`asset_campaign_campaign_tracking_id`, `asset_campaign_type`, `asset_campaign_name`, " +
                "`asset_campaign_pixel_free_wheel_url`, `asset_campaign_pixel_third_party_url`, " +
                "`asset_campaign_created_date`, `asset_campaign_title`, " +
                "`asset_campaign_placement_spotlight`, `asset_campaign_placement_showcase`, " +
                "`schedule_info_start`, " +
                "`schedule_info_end`, `schedule_info_filter_genre_list`, " +
                "`preview_providerVariantId`," +
                "`preview_type` " +
                "FROM `browse_tile`",
        )
        // Runs only after every row has been copied into _new_browse_tile, since dropping the old
        // table deletes its rows. In SQLite it also removes any indexes and triggers defined on
        // the old table.
        connection.execSQL("DROP TABLE `browse_tile`")
        // After the rename, the rebuilt table carries the name that the entity, the views
        // recreated next and the rest of the code read from. It has to come before the views, so
        // that browse_tile exists when they are created.
        connection.execSQL("ALTER TABLE `_new_browse_tile` RENAME TO `browse_tile`")
        // Gives one row per browse_rail row, carrying rail_id, page_id and show_rail_ads. The
        // inner query does not depend on the rail, so every rail gets the same flag. It is 0 when
        // any account segment name, uppercased, equals NO_ADS, and 1 otherwise. For example,
        // segments {"no_ads", "sports"} give 0 for every rail, and an empty segments table gives
        // 1. A NULL name makes the IN test NULL rather than true, which falls to ELSE 1.
        connection.execSQL(
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n" +
                "        rail.page_id as page_id,\n" +
                "        (\n" +
                "         SELECT\n" +
                "            CASE\n" +
                "                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n" +
                "                THEN 0\n" +
                "                ELSE 1\n" +
                "            END \n" +
                "        ) as show_rail_ads\n" +
                "        FROM browse_rail rail",
        )
        // Gives one row per tile, because browse_tile is LEFT JOINed to
        // browse_tile_content_segment and grouped by tile_id. Each joined row scores 1 when its
        // segment value is NULL, or when the uppercased value matches an uppercased user content
        // segment name, and 0 otherwise. MAX keeps 1 if any row scores 1. For example, a tile with
        // segments "kids" and "premium" and a user holding "PREMIUM" scores 0 and 1, giving 1. A
        // tile with no segment rows joins one all-NULL row and also gets 1. A tile with only
        // "sport" and no matching user segment gets 0.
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
                "        GROUP BY tile.tile_id",
        )

        // Runs last, on the same connection, so the hook sees the rebuilt browse_tile, the added
        // columns and both recreated views. Any statement it runs is part of this migrate call,
        // and an exception it throws ends the migration in the same way as a failing execSQL.
        currentSchema.onPostMigrate(connection)
    }
}
