package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomDatabase
import app.browse.converter.EntityListCodec
import com.newrelic.agent.android.instrumentation.Instrumented
import dates.DateConverter
import browse.db.entity.ActionsEntity
import browse.db.entity.AgeRatingEntity
import browse.db.entity.AssetCampaignEntity
import browse.db.entity.AudioModel
import browse.db.entity.BrowsePage
import browse.db.entity.CampaignPlacement
import browse.db.entity.Channel2
import browse.db.entity.DurationEntity
import browse.db.entity.LinkInfoEntity
import browse.db.entity.PreviewEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageTemplateEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.ScheduleInfoEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileFormatAvailabilityEntity
import browse.db.entity.TileFormatEntity
import browse.db.entity.TileFormatMarkersEntity
import browse.db.entity.TileLiveBadgingEntity
import browse.db.entity.TileTuneInBadgingEntity
import browse.db.entity.TtlEntity
import sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Instrumented
class PageTileDao(
    database: RoomDatabase
) : PageRailDao() {

    /**
     * The codec is looked up on first use, so rows with no encoded list columns never touch it.
     * checkNotNull throws IllegalStateException if the database has no EntityListCodec registered.
     */
    private val lazyConverter: Lazy<EntityListCodec> = lazy {
        checkNotNull(database.getTypeConverter(EntityListCodec::class))
    }

    private val database: RoomDatabase

    init {
        this.database = database
    }

    /**
     * Every decodeXxxList call below goes through here, so all rows of one query share one codec
     * instance.
     */
    private fun getConverter(): EntityListCodec {
        return lazyConverter.value
    }

    companion object {
        /**
         * Lists the type converter classes this DAO needs from the database. The lazy lookup above
         * fails unless EntityListCodec is among them.
         */
        fun getEntityClasses(): List<KClass<*>> { return listOf(EntityListCodec::class) }

        // Reads the joined page/rail/tile rows: tiles are grouped by rail and rails by page.
        // A row whose rail (or tile) columns are all null adds nothing below the page (or rail).
        private fun mapPageRailsAndTiles(
            sql: String,
            id: String,
            dao: PageTileDao,
            connection: SQLiteConnection
        ): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
            // The statement is closed in the finally block, whether mapping ends normally or
            // throws.
            val stmt = connection.prepare(sql)
            try {
                // The query has three placeholders, and each one takes the same id. The query text
                // fixes which one is which, so there must be exactly three binds, in this order.
                stmt.bindText(1, id)
                stmt.bindText(2, id)
                stmt.bindText(3, id)
                // The page, rail and tile tables share names such as page_id, atom_id, title and
                // the render_hint_* columns, so a name-to-index lookup would be ambiguous.
                // columnIndices[n][k] is the result column for the k-th name of the n-th array,
                // where 0 is page, 1 is rail and 2 is tile. Every index used below depends on the
                // order of these name arrays, so adding or moving a name shifts all the indices
                // after it. The tile array has no page_id, so its shared columns sit one index
                // lower than the rail's. For example, is_error is [1][45] for the rail but [2][43]
                // for the tile. The tile array also omits rail-only names such as color_un_focus,
                // short_description, starts_at and the image_template columns.
                val columnIndices = AmbiguousColumnResolver.resolve(
                    stmt.getColumnNames(),
                    arrayOf(
                        arrayOf("page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase"),
                        arrayOf("page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase", "rail_id", "is_error", "items_count", "catalogue_type", "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary", "color_un_focus", "link_id_rank", "uri", "external_url", "tile_image_url", "short_description", "starts_at", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug", "image_template_type", "image_template_template", "schedule_info_start", "schedule_info_end", "schedule_info_filter_genre_list"),
                        arrayOf("atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase", "is_error", "items_count", "catalogue_type", "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary", "link_id_rank", "uri", "external_url", "tile_image_url", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug", "schedule_info_start", "schedule_info_end", "schedule_info_filter_genre_list", "tile_id", "classification", "ott_certificate", "synopsis_short", "synopsis_long", "programme_uuid", "series_uuid", "provider_variant_id", "runtime", "provider_id", "year", "rating", "upcoming", "episode_name", "episode_title", "number", "provider_series_id", "season_number", "series_id", "airing_type", "display_start_time", "explore_enabled", "start_time_epoch", "series_name", "season_count", "service_key", "stream_position", "color_unfocus", "timestamp", "smart_call_to_action", "merlin_alternate_id", "genre_list", "trailers", "live_info_description", "live_info_content", "medal_event", "bound_id", "unbound_id", "tile_type", "episode_number", "channel_type", "facts", "tile_version", "content_experience_features", "lastItemAddedTs", "sampleContent", "style_map", "hideOfferEnd", "viewing_history_id", "channel_name", "channel_logo_style", "channel_age_rating_display", "channel_age_rating_pictogram", "channel_age_rating_rating_system_logo", "channel_age_rating_rating_system_description", "duration_duration_milliseconds", "duration_duration_minutes", "duration_duration_seconds", "age_rating_display", "age_rating_pictogram", "age_rating_rating_system_logo", "age_rating_rating_system_description", "badging_availability_tag_line", "badging_tune_in_badging_message", "badging_tune_in_badging_value", "badging_tune_in_badging_render_hint_orientation", "badging_tune_in_badging_render_hint_template", "badging_tune_in_badging_render_hint_group_template", "badging_tune_in_badging_render_hint_sub_template", "badging_tune_in_badging_render_hint_view_all", "badging_tune_in_badging_render_hint_hide_title", "badging_tune_in_badging_render_hint_hide_logo", "badging_tune_in_badging_render_hint_sort", "badging_tune_in_badging_render_hint_autoplay", "badging_tune_in_badging_render_hint_show_if_kids_profile", "badging_tune_in_badging_render_hint_interaction", "badging_tune_in_badging_render_hint_secondary_navigation", "badging_tune_in_badging_render_hint_numbered_rail", "badging_tune_in_badging_render_hint_style", "badging_tune_in_badging_render_hint_title", "badging_tune_in_badging_render_hint_eyebrow", "badging_tune_in_badging_render_hint_tile_metadata_area", "badging_tune_in_badging_render_hint_cta_set", "badging_tune_in_badging_render_hint_context_menu_cta_set", "badging_tune_in_badging_render_hint_image_template", "badging_live_badging_message", "badging_live_badging_value", "sd_format_content_id", "sd_format_start_of_credits", "sd_format_event_stage", "sd_format_availability_available", "sd_format_availability_customer_playable_date_time", "sd_format_availability_downloadable", "sd_format_availability_media_type", "sd_format_availability_offer_start_ts", "sd_format_availability_offer_end_ts", "sd_format_availability_extended_offer_end_ts", "sd_format_availability_free_offer_end_ts", "sd_format_availability_offer_stage", "sd_format_availability_streamable", "sd_format_markers_end_of_intro", "sd_format_markers_end_of_recap", "sd_format_markers_hide_skip_intro", "sd_format_markers_hide_skip_recap", "sd_format_markers_start_of_credits", "sd_format_markers_start_of_intro", "sd_format_markers_start_of_recap", "sd_format_markers_skip_point_intro", "sd_format_markers_skip_point_recap", "sd_format_markers_voice_over_end_credits", "hd_format_content_id", "hd_format_start_of_credits", "hd_format_event_stage", "hd_format_availability_available", "hd_format_availability_customer_playable_date_time", "hd_format_availability_downloadable", "hd_format_availability_media_type", "hd_format_availability_offer_start_ts", "hd_format_availability_offer_end_ts", "hd_format_availability_extended_offer_end_ts", "hd_format_availability_free_offer_end_ts", "hd_format_availability_offer_stage", "hd_format_availability_streamable", "hd_format_markers_end_of_intro", "hd_format_markers_end_of_recap", "hd_format_markers_hide_skip_intro", "hd_format_markers_hide_skip_recap", "hd_format_markers_start_of_credits", "hd_format_markers_start_of_intro", "hd_format_markers_start_of_recap", "hd_format_markers_skip_point_intro", "hd_format_markers_skip_point_recap", "hd_format_markers_voice_over_end_credits", "unknown_format_content_id", "unknown_format_start_of_credits", "unknown_format_event_stage", "unknown_format_availability_available", "unknown_format_availability_customer_playable_date_time", "unknown_format_availability_downloadable", "unknown_format_availability_media_type", "unknown_format_availability_offer_start_ts", "unknown_format_availability_offer_end_ts", "unknown_format_availability_extended_offer_end_ts", "unknown_format_availability_free_offer_end_ts", "unknown_format_availability_offer_stage", "unknown_format_availability_streamable", "unknown_format_markers_end_of_intro", "unknown_format_markers_end_of_recap", "unknown_format_markers_hide_skip_intro", "unknown_format_markers_hide_skip_recap", "unknown_format_markers_start_of_credits", "unknown_format_markers_start_of_intro", "unknown_format_markers_start_of_recap", "unknown_format_markers_skip_point_intro", "unknown_format_markers_skip_point_recap", "unknown_format_markers_voice_over_end_credits", "preview_providerVariantId", "preview_type", "preview_age_rating_display", "preview_age_rating_pictogram", "preview_age_rating_rating_system_logo", "preview_age_rating_rating_system_description")
                    )
                )
                // LinkedHashMap keeps pages in the order their first row arrives. Grouping relies
                // on BrowsePage equality, because every row repeats its page's columns.
                val result = LinkedHashMap<BrowsePage, MutableMap<RailEntity, MutableList<TileEntity>>>()
                while (stmt.step()) {
                    // Page id, atom id, type, updated_at and is_kids_content are read with no null
                    // check, so the page part of every row is expected to hold them.
                    val pageId = stmt.getText(columnIndices[0][0])
                    val pageAtomId = stmt.getText(columnIndices[0][1])
                    val pageType = stmt.getText(columnIndices[0][2])
                    val pageUpdatedAt = DateConverter.toInstant(stmt.getLong(columnIndices[0][3]))
                    val pageTitle = if (stmt.isNull(columnIndices[0][4])) null else stmt.getText(columnIndices[0][4])
                    val pageSlug = if (stmt.isNull(columnIndices[0][5])) null else stmt.getText(columnIndices[0][5])
                    val pageSectionNavigation = if (stmt.isNull(columnIndices[0][6])) null else stmt.getText(columnIndices[0][6])
                    // Booleans are stored as integers, and any non-zero value reads as true.
                    val pageIsKidsContent = stmt.getLong(columnIndices[0][7]).toInt() != 0
                    // A nested group is null only when all of its columns are null. If even one
                    // column is set, the group is built and the missing fields stay null. The same
                    // rule applies to every embedded group below.
                    val pageActions = if (stmt.isNull(columnIndices[0][8]) && stmt.isNull(columnIndices[0][9]) && stmt.isNull(columnIndices[0][10])) null else {
                        val expand = if (stmt.isNull(columnIndices[0][8])) null else stmt.getText(columnIndices[0][8])
                        val refresh = if (stmt.isNull(columnIndices[0][9])) null else stmt.getText(columnIndices[0][9])
                        val open = if (stmt.isNull(columnIndices[0][10])) null else stmt.getText(columnIndices[0][10])
                        ActionsEntity(expand, refresh, open)
                    }
                    // Render hint columns 11 to 30 map, in order, to the 20 RenderHintEntity
                    // arguments. Columns 15 to 23 are booleans, and the rest are text.
                    val pageRenderHint = if (stmt.isNull(columnIndices[0][11]) && stmt.isNull(columnIndices[0][12]) && stmt.isNull(columnIndices[0][13]) && stmt.isNull(columnIndices[0][14]) &&
                        stmt.isNull(columnIndices[0][15]) && stmt.isNull(columnIndices[0][16]) && stmt.isNull(columnIndices[0][17]) && stmt.isNull(columnIndices[0][18]) &&
                        stmt.isNull(columnIndices[0][19]) && stmt.isNull(columnIndices[0][20]) && stmt.isNull(columnIndices[0][21]) && stmt.isNull(columnIndices[0][22]) &&
                        stmt.isNull(columnIndices[0][23]) && stmt.isNull(columnIndices[0][24]) && stmt.isNull(columnIndices[0][25]) && stmt.isNull(columnIndices[0][26]) &&
                        stmt.isNull(columnIndices[0][27]) && stmt.isNull(columnIndices[0][28]) && stmt.isNull(columnIndices[0][29]) && stmt.isNull(columnIndices[0][30])) null else {
                        val orientation = if (stmt.isNull(columnIndices[0][11])) null else stmt.getText(columnIndices[0][11])
                        val template = if (stmt.isNull(columnIndices[0][12])) null else stmt.getText(columnIndices[0][12])
                        val groupTemplate = if (stmt.isNull(columnIndices[0][13])) null else stmt.getText(columnIndices[0][13])
                        val subTemplate = if (stmt.isNull(columnIndices[0][14])) null else stmt.getText(columnIndices[0][14])
                        val viewAll = if (stmt.isNull(columnIndices[0][15])) null else stmt.getLong(columnIndices[0][15]).toInt() != 0
                        val hideTitle = if (stmt.isNull(columnIndices[0][16])) null else stmt.getLong(columnIndices[0][16]).toInt() != 0
                        val hideLogo = if (stmt.isNull(columnIndices[0][17])) null else stmt.getLong(columnIndices[0][17]).toInt() != 0
                        val sort = if (stmt.isNull(columnIndices[0][18])) null else stmt.getLong(columnIndices[0][18]).toInt() != 0
                        val autoplay = if (stmt.isNull(columnIndices[0][19])) null else stmt.getLong(columnIndices[0][19]).toInt() != 0
                        val showIfKidsProfile = if (stmt.isNull(columnIndices[0][20])) null else stmt.getLong(columnIndices[0][20]).toInt() != 0
                        val interaction = if (stmt.isNull(columnIndices[0][21])) null else stmt.getLong(columnIndices[0][21]).toInt() != 0
                        val secondaryNavigation = if (stmt.isNull(columnIndices[0][22])) null else stmt.getLong(columnIndices[0][22]).toInt() != 0
                        val numberedRail = if (stmt.isNull(columnIndices[0][23])) null else stmt.getLong(columnIndices[0][23]).toInt() != 0
                        val style = if (stmt.isNull(columnIndices[0][24])) null else stmt.getText(columnIndices[0][24])
                        val hintTitle = if (stmt.isNull(columnIndices[0][25])) null else stmt.getText(columnIndices[0][25])
                        val eyebrow = if (stmt.isNull(columnIndices[0][26])) null else stmt.getText(columnIndices[0][26])
                        val tileMetadataArea = if (stmt.isNull(columnIndices[0][27])) null else stmt.getText(columnIndices[0][27])
                        val ctaSet = if (stmt.isNull(columnIndices[0][28])) null else stmt.getText(columnIndices[0][28])
                        val contextMenuCtaSet = if (stmt.isNull(columnIndices[0][29])) null else stmt.getText(columnIndices[0][29])
                        val imageTemplate = if (stmt.isNull(columnIndices[0][30])) null else stmt.getText(columnIndices[0][30])
                        RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                    }
                    // The cooldown is kept as a nullable raw number until it is known to be
                    // present, so DateConverter.toDuration only ever receives a real value.
                    val pageCooldownValue = if (stmt.isNull(columnIndices[0][31])) null else stmt.getLong(columnIndices[0][31])
                    val pageCooldown = if (pageCooldownValue == null) null else DateConverter.toDuration(pageCooldownValue)
                    // The TTL is built when either of its two columns is set. Both are then read
                    // as non-null.
                    val pageTtl = if (stmt.isNull(columnIndices[0][32]) && stmt.isNull(columnIndices[0][33])) null else {
                        val ttlValue = DateConverter.toDuration(stmt.getLong(columnIndices[0][32]))
                        val ttlType = stmt.getText(columnIndices[0][33])
                        TtlEntity(ttlValue, ttlType)
                    }
                    // The page refresh policy is always built, even when both of its parts are
                    // null. The rail's refresh policy, by contrast, becomes null when all three of
                    // its columns are null.
                    val pageRefreshPolicy = RefreshPolicyEntity(pageCooldown, pageTtl)
                    // Campaign columns 34 to 43 include the two placement flags. The placement is
                    // nested, so it can be null while the campaign itself is present.
                    val pageAssetCampaign = if (stmt.isNull(columnIndices[0][34]) && stmt.isNull(columnIndices[0][35]) && stmt.isNull(columnIndices[0][36]) && stmt.isNull(columnIndices[0][37]) &&
                        stmt.isNull(columnIndices[0][38]) && stmt.isNull(columnIndices[0][39]) && stmt.isNull(columnIndices[0][40]) && stmt.isNull(columnIndices[0][41]) &&
                        stmt.isNull(columnIndices[0][42]) && stmt.isNull(columnIndices[0][43])) null else {
                        // The campaign id is read without a null check once any campaign column is
                        // set.
                        val campaignId = stmt.getText(columnIndices[0][34])
                        val trackingId = if (stmt.isNull(columnIndices[0][35])) null else stmt.getText(columnIndices[0][35])
                        val campaignType = if (stmt.isNull(columnIndices[0][36])) null else stmt.getText(columnIndices[0][36])
                        val campaignName = if (stmt.isNull(columnIndices[0][37])) null else stmt.getText(columnIndices[0][37])
                        val pixelFreeWheelUrl = if (stmt.isNull(columnIndices[0][38])) null else stmt.getText(columnIndices[0][38])
                        val pixelThirdPartyUrl = if (stmt.isNull(columnIndices[0][39])) null else stmt.getText(columnIndices[0][39])
                        val createdDate = if (stmt.isNull(columnIndices[0][40])) null else stmt.getLong(columnIndices[0][40])
                        val campaignTitle = if (stmt.isNull(columnIndices[0][41])) null else stmt.getText(columnIndices[0][41])
                        val placement = if (stmt.isNull(columnIndices[0][42]) && stmt.isNull(columnIndices[0][43])) null else {
                            val spotlight = if (stmt.isNull(columnIndices[0][42])) null else stmt.getLong(columnIndices[0][42]).toInt() != 0
                            val showcase = if (stmt.isNull(columnIndices[0][43])) null else stmt.getLong(columnIndices[0][43]).toInt() != 0
                            CampaignPlacement(spotlight, showcase)
                        }
                        AssetCampaignEntity(campaignId, trackingId, campaignType, campaignName, pixelFreeWheelUrl, pixelThirdPartyUrl, createdDate, campaignTitle, placement)
                    }
                    // The same page columns on every row give equal BrowsePage values, which is
                    // how rows for the same page collapse into one entry.
                    val page = BrowsePage(pageId, pageAtomId, pageType, pageUpdatedAt, pageTitle, pageSlug, pageSectionNavigation, pageActions, pageRenderHint, pageRefreshPolicy, pageAssetCampaign, pageIsKidsContent)
                    // This is the first row for this page if the key is missing. In that case an
                    // empty rail map is stored, so a page with no rails still ends up in the
                    // result.
                    val railsOfPage = if (result.containsKey(page)) {
                        result.getValue(page)
                    } else {
                        val newRails = LinkedHashMap<RailEntity, MutableList<TileEntity>>()
                        result.put(page, newRails)
                        newRails
                    }
                    // All 72 rail columns are null when the joined rail row is missing, so the row
                    // contributes only its page. Without this check, the non-null reads below,
                    // such as rail_id, would be applied to null columns.
                    if (stmt.isNull(columnIndices[1][0]) && stmt.isNull(columnIndices[1][1]) && stmt.isNull(columnIndices[1][2]) && stmt.isNull(columnIndices[1][3]) &&
                        stmt.isNull(columnIndices[1][4]) && stmt.isNull(columnIndices[1][5]) && stmt.isNull(columnIndices[1][6]) && stmt.isNull(columnIndices[1][7]) &&
                        stmt.isNull(columnIndices[1][8]) && stmt.isNull(columnIndices[1][9]) && stmt.isNull(columnIndices[1][10]) && stmt.isNull(columnIndices[1][11]) &&
                        stmt.isNull(columnIndices[1][12]) && stmt.isNull(columnIndices[1][13]) && stmt.isNull(columnIndices[1][14]) && stmt.isNull(columnIndices[1][15]) &&
                        stmt.isNull(columnIndices[1][16]) && stmt.isNull(columnIndices[1][17]) && stmt.isNull(columnIndices[1][18]) && stmt.isNull(columnIndices[1][19]) &&
                        stmt.isNull(columnIndices[1][20]) && stmt.isNull(columnIndices[1][21]) && stmt.isNull(columnIndices[1][22]) && stmt.isNull(columnIndices[1][23]) &&
                        stmt.isNull(columnIndices[1][24]) && stmt.isNull(columnIndices[1][25]) && stmt.isNull(columnIndices[1][26]) && stmt.isNull(columnIndices[1][27]) &&
                        stmt.isNull(columnIndices[1][28]) && stmt.isNull(columnIndices[1][29]) && stmt.isNull(columnIndices[1][30]) && stmt.isNull(columnIndices[1][31]) &&
                        stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33]) && stmt.isNull(columnIndices[1][34]) && stmt.isNull(columnIndices[1][35]) &&
                        stmt.isNull(columnIndices[1][36]) && stmt.isNull(columnIndices[1][37]) && stmt.isNull(columnIndices[1][38]) && stmt.isNull(columnIndices[1][39]) &&
                        stmt.isNull(columnIndices[1][40]) && stmt.isNull(columnIndices[1][41]) && stmt.isNull(columnIndices[1][42]) && stmt.isNull(columnIndices[1][43]) &&
                        stmt.isNull(columnIndices[1][44]) && stmt.isNull(columnIndices[1][45]) && stmt.isNull(columnIndices[1][46]) && stmt.isNull(columnIndices[1][47]) &&
                        stmt.isNull(columnIndices[1][48]) && stmt.isNull(columnIndices[1][49]) && stmt.isNull(columnIndices[1][50]) && stmt.isNull(columnIndices[1][51]) &&
                        stmt.isNull(columnIndices[1][52]) && stmt.isNull(columnIndices[1][53]) && stmt.isNull(columnIndices[1][54]) && stmt.isNull(columnIndices[1][55]) &&
                        stmt.isNull(columnIndices[1][56]) && stmt.isNull(columnIndices[1][57]) && stmt.isNull(columnIndices[1][58]) && stmt.isNull(columnIndices[1][59]) &&
                        stmt.isNull(columnIndices[1][60]) && stmt.isNull(columnIndices[1][61]) && stmt.isNull(columnIndices[1][62]) && stmt.isNull(columnIndices[1][63]) &&
                        stmt.isNull(columnIndices[1][64]) && stmt.isNull(columnIndices[1][65]) && stmt.isNull(columnIndices[1][66]) && stmt.isNull(columnIndices[1][67]) &&
                        stmt.isNull(columnIndices[1][68]) && stmt.isNull(columnIndices[1][69]) && stmt.isNull(columnIndices[1][70]) && stmt.isNull(columnIndices[1][71])) {
                        continue
                    }
                    // The rail's own page_id, atom_id, type, updated_at, is_kids_content, rail_id,
                    // is_error and starts_at are read without null checks.
                    val railPageId = stmt.getText(columnIndices[1][0])
                    val railAtomId = stmt.getText(columnIndices[1][1])
                    val railType = stmt.getText(columnIndices[1][2])
                    val railUpdatedAt = DateConverter.toInstant(stmt.getLong(columnIndices[1][3]))
                    val railTitle = if (stmt.isNull(columnIndices[1][4])) null else stmt.getText(columnIndices[1][4])
                    val railSlug = if (stmt.isNull(columnIndices[1][5])) null else stmt.getText(columnIndices[1][5])
                    val railSectionNavigation = if (stmt.isNull(columnIndices[1][6])) null else stmt.getText(columnIndices[1][6])
                    val railIsKidsContent = stmt.getLong(columnIndices[1][7]).toInt() != 0
                    // rail_id comes after the 44 columns it shares with the page, which is why it
                    // sits at index 44.
                    val railId = stmt.getText(columnIndices[1][44])
                    val railIsError = stmt.getLong(columnIndices[1][45]).toInt() != 0
                    // Integer counts are narrowed from Long to Int.
                    val railItemsCount = if (stmt.isNull(columnIndices[1][46])) null else stmt.getLong(columnIndices[1][46]).toInt()
                    val railCatalogueType = if (stmt.isNull(columnIndices[1][47])) null else stmt.getText(columnIndices[1][47])
                    val railDescription = if (stmt.isNull(columnIndices[1][48])) null else stmt.getText(columnIndices[1][48])
                    val railLinkId = if (stmt.isNull(columnIndices[1][49])) null else stmt.getText(columnIndices[1][49])
                    val railMaxItems = if (stmt.isNull(columnIndices[1][50])) null else stmt.getLong(columnIndices[1][50]).toInt()
                    val railOrientation = if (stmt.isNull(columnIndices[1][51])) null else stmt.getText(columnIndices[1][51])
                    val railTagline = if (stmt.isNull(columnIndices[1][52])) null else stmt.getText(columnIndices[1][52])
                    val railColorDominant = if (stmt.isNull(columnIndices[1][53])) null else stmt.getText(columnIndices[1][53])
                    val railColorSecondary = if (stmt.isNull(columnIndices[1][54])) null else stmt.getText(columnIndices[1][54])
                    val railColorUnFocus = if (stmt.isNull(columnIndices[1][55])) null else stmt.getText(columnIndices[1][55])
                    val railLinkIdRank = if (stmt.isNull(columnIndices[1][56])) null else stmt.getLong(columnIndices[1][56]).toInt()
                    val railUri = if (stmt.isNull(columnIndices[1][57])) null else stmt.getText(columnIndices[1][57])
                    val railExternalUrl = if (stmt.isNull(columnIndices[1][58])) null else stmt.getText(columnIndices[1][58])
                    val railTileImageUrl = if (stmt.isNull(columnIndices[1][59])) null else stmt.getText(columnIndices[1][59])
                    val railShortDescription = if (stmt.isNull(columnIndices[1][60])) null else stmt.getText(columnIndices[1][60])
                    // starts_at is converted with no null check, unlike the other optional rail
                    // fields.
                    val railStartsAt = DateConverter.toInstant(stmt.getLong(columnIndices[1][61]))
                    val railState = if (stmt.isNull(columnIndices[1][62])) null else stmt.getText(columnIndices[1][62])
                    val railActions = if (stmt.isNull(columnIndices[1][8]) && stmt.isNull(columnIndices[1][9]) && stmt.isNull(columnIndices[1][10])) null else {
                        val expand = if (stmt.isNull(columnIndices[1][8])) null else stmt.getText(columnIndices[1][8])
                        val refresh = if (stmt.isNull(columnIndices[1][9])) null else stmt.getText(columnIndices[1][9])
                        val open = if (stmt.isNull(columnIndices[1][10])) null else stmt.getText(columnIndices[1][10])
                        ActionsEntity(expand, refresh, open)
                    }
                    val railRenderHint = if (stmt.isNull(columnIndices[1][11]) && stmt.isNull(columnIndices[1][12]) && stmt.isNull(columnIndices[1][13]) && stmt.isNull(columnIndices[1][14]) &&
                        stmt.isNull(columnIndices[1][15]) && stmt.isNull(columnIndices[1][16]) && stmt.isNull(columnIndices[1][17]) && stmt.isNull(columnIndices[1][18]) &&
                        stmt.isNull(columnIndices[1][19]) && stmt.isNull(columnIndices[1][20]) && stmt.isNull(columnIndices[1][21]) && stmt.isNull(columnIndices[1][22]) &&
                        stmt.isNull(columnIndices[1][23]) && stmt.isNull(columnIndices[1][24]) && stmt.isNull(columnIndices[1][25]) && stmt.isNull(columnIndices[1][26]) &&
                        stmt.isNull(columnIndices[1][27]) && stmt.isNull(columnIndices[1][28]) && stmt.isNull(columnIndices[1][29]) && stmt.isNull(columnIndices[1][30])) null else {
                        val orientation = if (stmt.isNull(columnIndices[1][11])) null else stmt.getText(columnIndices[1][11])
                        val template = if (stmt.isNull(columnIndices[1][12])) null else stmt.getText(columnIndices[1][12])
                        val groupTemplate = if (stmt.isNull(columnIndices[1][13])) null else stmt.getText(columnIndices[1][13])
                        val subTemplate = if (stmt.isNull(columnIndices[1][14])) null else stmt.getText(columnIndices[1][14])
                        val viewAll = if (stmt.isNull(columnIndices[1][15])) null else stmt.getLong(columnIndices[1][15]).toInt() != 0
                        val hideTitle = if (stmt.isNull(columnIndices[1][16])) null else stmt.getLong(columnIndices[1][16]).toInt() != 0
                        val hideLogo = if (stmt.isNull(columnIndices[1][17])) null else stmt.getLong(columnIndices[1][17]).toInt() != 0
                        val sort = if (stmt.isNull(columnIndices[1][18])) null else stmt.getLong(columnIndices[1][18]).toInt() != 0
                        val autoplay = if (stmt.isNull(columnIndices[1][19])) null else stmt.getLong(columnIndices[1][19]).toInt() != 0
                        val showIfKidsProfile = if (stmt.isNull(columnIndices[1][20])) null else stmt.getLong(columnIndices[1][20]).toInt() != 0
                        val interaction = if (stmt.isNull(columnIndices[1][21])) null else stmt.getLong(columnIndices[1][21]).toInt() != 0
                        val secondaryNavigation = if (stmt.isNull(columnIndices[1][22])) null else stmt.getLong(columnIndices[1][22]).toInt() != 0
                        val numberedRail = if (stmt.isNull(columnIndices[1][23])) null else stmt.getLong(columnIndices[1][23]).toInt() != 0
                        val style = if (stmt.isNull(columnIndices[1][24])) null else stmt.getText(columnIndices[1][24])
                        val hintTitle = if (stmt.isNull(columnIndices[1][25])) null else stmt.getText(columnIndices[1][25])
                        val eyebrow = if (stmt.isNull(columnIndices[1][26])) null else stmt.getText(columnIndices[1][26])
                        val tileMetadataArea = if (stmt.isNull(columnIndices[1][27])) null else stmt.getText(columnIndices[1][27])
                        val ctaSet = if (stmt.isNull(columnIndices[1][28])) null else stmt.getText(columnIndices[1][28])
                        val contextMenuCtaSet = if (stmt.isNull(columnIndices[1][29])) null else stmt.getText(columnIndices[1][29])
                        val imageTemplate = if (stmt.isNull(columnIndices[1][30])) null else stmt.getText(columnIndices[1][30])
                        RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                    }
                    // The rail refresh policy uses columns 31 to 33. Cooldown and TTL are each
                    // nullable inside it.
                    val railRefreshPolicy = if (stmt.isNull(columnIndices[1][31]) && stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) null else {
                        val cooldownValue = if (stmt.isNull(columnIndices[1][31])) null else stmt.getLong(columnIndices[1][31])
                        val cooldown = if (cooldownValue == null) null else DateConverter.toDuration(cooldownValue)
                        val ttl = if (stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) null else {
                            val ttlValue = DateConverter.toDuration(stmt.getLong(columnIndices[1][32]))
                            val ttlType = stmt.getText(columnIndices[1][33])
                            TtlEntity(ttlValue, ttlType)
                        }
                        RefreshPolicyEntity(cooldown, ttl)
                    }
                    val railAssetCampaign = if (stmt.isNull(columnIndices[1][34]) && stmt.isNull(columnIndices[1][35]) && stmt.isNull(columnIndices[1][36]) && stmt.isNull(columnIndices[1][37]) &&
                        stmt.isNull(columnIndices[1][38]) && stmt.isNull(columnIndices[1][39]) && stmt.isNull(columnIndices[1][40]) && stmt.isNull(columnIndices[1][41]) &&
                        stmt.isNull(columnIndices[1][42]) && stmt.isNull(columnIndices[1][43])) null else {
                        val campaignId = stmt.getText(columnIndices[1][34])
                        val trackingId = if (stmt.isNull(columnIndices[1][35])) null else stmt.getText(columnIndices[1][35])
                        val campaignType = if (stmt.isNull(columnIndices[1][36])) null else stmt.getText(columnIndices[1][36])
                        val campaignName = if (stmt.isNull(columnIndices[1][37])) null else stmt.getText(columnIndices[1][37])
                        val pixelFreeWheelUrl = if (stmt.isNull(columnIndices[1][38])) null else stmt.getText(columnIndices[1][38])
                        val pixelThirdPartyUrl = if (stmt.isNull(columnIndices[1][39])) null else stmt.getText(columnIndices[1][39])
                        val createdDate = if (stmt.isNull(columnIndices[1][40])) null else stmt.getLong(columnIndices[1][40])
                        val campaignTitle = if (stmt.isNull(columnIndices[1][41])) null else stmt.getText(columnIndices[1][41])
                        val placement = if (stmt.isNull(columnIndices[1][42]) && stmt.isNull(columnIndices[1][43])) null else {
                            val spotlight = if (stmt.isNull(columnIndices[1][42])) null else stmt.getLong(columnIndices[1][42]).toInt() != 0
                            val showcase = if (stmt.isNull(columnIndices[1][43])) null else stmt.getLong(columnIndices[1][43]).toInt() != 0
                            CampaignPlacement(spotlight, showcase)
                        }
                        AssetCampaignEntity(campaignId, trackingId, campaignType, campaignName, pixelFreeWheelUrl, pixelThirdPartyUrl, createdDate, campaignTitle, placement)
                    }
                    // Link info uses columns 63 to 66, which come after state at 62 in the rail
                    // name order.
                    val railLinkInfo = if (stmt.isNull(columnIndices[1][63]) && stmt.isNull(columnIndices[1][64]) && stmt.isNull(columnIndices[1][65]) && stmt.isNull(columnIndices[1][66])) null else {
                        val nodeId = if (stmt.isNull(columnIndices[1][63])) null else stmt.getText(columnIndices[1][63])
                        val linkType = if (stmt.isNull(columnIndices[1][64])) null else stmt.getText(columnIndices[1][64])
                        val groupId = if (stmt.isNull(columnIndices[1][65])) null else stmt.getText(columnIndices[1][65])
                        val linkSlug = if (stmt.isNull(columnIndices[1][66])) null else stmt.getText(columnIndices[1][66])
                        LinkInfoEntity(nodeId, linkType, groupId, linkSlug)
                    }
                    // The image template type is read as non-null once either template column is
                    // set.
                    val railImageTemplate = if (stmt.isNull(columnIndices[1][67]) && stmt.isNull(columnIndices[1][68])) null else {
                        val templateType = stmt.getText(columnIndices[1][67])
                        val templateValue = if (stmt.isNull(columnIndices[1][68])) null else stmt.getText(columnIndices[1][68])
                        RailImageTemplateEntity(templateType, templateValue)
                    }
                    // The schedule genre list is stored as encoded text and decoded by the codec
                    // only when it is present.
                    val railScheduleInfo = if (stmt.isNull(columnIndices[1][69]) && stmt.isNull(columnIndices[1][70]) && stmt.isNull(columnIndices[1][71])) null else {
                        val scheduleStart = if (stmt.isNull(columnIndices[1][69])) null else stmt.getLong(columnIndices[1][69])
                        val scheduleEnd = if (stmt.isNull(columnIndices[1][70])) null else stmt.getLong(columnIndices[1][70])
                        val genreListJson = if (stmt.isNull(columnIndices[1][71])) null else stmt.getText(columnIndices[1][71])
                        // The schedule genre list uses the same decoder as the tile's genre_list.
                        val genreList = if (genreListJson == null) null else dao.getConverter().decodeDeviceList(genreListJson)
                        ScheduleInfoEntity(scheduleStart, scheduleEnd, genreList)
                    }
                    // The rail is built from every rail column, so two rows for the same rail must
                    // agree on all of them to land in one entry.
                    val rail = RailEntity(railId, railPageId, railAtomId, railType, railUpdatedAt, railIsError, railRenderHint, railActions, railTitle, railItemsCount, railSlug, railCatalogueType, railSectionNavigation, railDescription, railLinkId, railMaxItems, railOrientation, railTagline, railColorDominant, railColorSecondary, railColorUnFocus, railLinkInfo, railLinkIdRank, railUri, railExternalUrl, railTileImageUrl, railRefreshPolicy, railImageTemplate, railShortDescription, railScheduleInfo, railStartsAt, railAssetCampaign, railState, railIsKidsContent)
                    // This is the first row for this rail within the page if the key is missing.
                    // An empty tile list is stored, so a rail with no tiles is still kept.
                    val tilesOfRail = if (railsOfPage.containsKey(rail)) {
                        railsOfPage.getValue(rail)
                    } else {
                        val newTiles = ArrayList<TileEntity>()
                        railsOfPage.put(rail, newTiles)
                        newTiles
                    }
                    // All 227 tile columns are null when the joined tile row is missing, so the
                    // row contributes only its page and rail. This check must cover every tile
                    // index, because tile_id below is read without a null check.
                    if (stmt.isNull(columnIndices[2][0]) && stmt.isNull(columnIndices[2][1]) && stmt.isNull(columnIndices[2][2]) && stmt.isNull(columnIndices[2][3]) &&
                        stmt.isNull(columnIndices[2][4]) && stmt.isNull(columnIndices[2][5]) && stmt.isNull(columnIndices[2][6]) && stmt.isNull(columnIndices[2][7]) &&
                        stmt.isNull(columnIndices[2][8]) && stmt.isNull(columnIndices[2][9]) && stmt.isNull(columnIndices[2][10]) && stmt.isNull(columnIndices[2][11]) &&
                        stmt.isNull(columnIndices[2][12]) && stmt.isNull(columnIndices[2][13]) && stmt.isNull(columnIndices[2][14]) && stmt.isNull(columnIndices[2][15]) &&
                        stmt.isNull(columnIndices[2][16]) && stmt.isNull(columnIndices[2][17]) && stmt.isNull(columnIndices[2][18]) && stmt.isNull(columnIndices[2][19]) &&
                        stmt.isNull(columnIndices[2][20]) && stmt.isNull(columnIndices[2][21]) && stmt.isNull(columnIndices[2][22]) && stmt.isNull(columnIndices[2][23]) &&
                        stmt.isNull(columnIndices[2][24]) && stmt.isNull(columnIndices[2][25]) && stmt.isNull(columnIndices[2][26]) && stmt.isNull(columnIndices[2][27]) &&
                        stmt.isNull(columnIndices[2][28]) && stmt.isNull(columnIndices[2][29]) && stmt.isNull(columnIndices[2][30]) && stmt.isNull(columnIndices[2][31]) &&
                        stmt.isNull(columnIndices[2][32]) && stmt.isNull(columnIndices[2][33]) && stmt.isNull(columnIndices[2][34]) && stmt.isNull(columnIndices[2][35]) &&
                        stmt.isNull(columnIndices[2][36]) && stmt.isNull(columnIndices[2][37]) && stmt.isNull(columnIndices[2][38]) && stmt.isNull(columnIndices[2][39]) &&
                        stmt.isNull(columnIndices[2][40]) && stmt.isNull(columnIndices[2][41]) && stmt.isNull(columnIndices[2][42]) && stmt.isNull(columnIndices[2][43]) &&
                        stmt.isNull(columnIndices[2][44]) && stmt.isNull(columnIndices[2][45]) && stmt.isNull(columnIndices[2][46]) && stmt.isNull(columnIndices[2][47]) &&
                        stmt.isNull(columnIndices[2][48]) && stmt.isNull(columnIndices[2][49]) && stmt.isNull(columnIndices[2][50]) && stmt.isNull(columnIndices[2][51]) &&
                        stmt.isNull(columnIndices[2][52]) && stmt.isNull(columnIndices[2][53]) && stmt.isNull(columnIndices[2][54]) && stmt.isNull(columnIndices[2][55]) &&
                        stmt.isNull(columnIndices[2][56]) && stmt.isNull(columnIndices[2][57]) && stmt.isNull(columnIndices[2][58]) && stmt.isNull(columnIndices[2][59]) &&
                        stmt.isNull(columnIndices[2][60]) && stmt.isNull(columnIndices[2][61]) && stmt.isNull(columnIndices[2][62]) && stmt.isNull(columnIndices[2][63]) &&
                        stmt.isNull(columnIndices[2][64]) && stmt.isNull(columnIndices[2][65]) && stmt.isNull(columnIndices[2][66]) && stmt.isNull(columnIndices[2][67]) &&
                        stmt.isNull(columnIndices[2][68]) && stmt.isNull(columnIndices[2][69]) && stmt.isNull(columnIndices[2][70]) && stmt.isNull(columnIndices[2][71]) &&
                        stmt.isNull(columnIndices[2][72]) && stmt.isNull(columnIndices[2][73]) && stmt.isNull(columnIndices[2][74]) && stmt.isNull(columnIndices[2][75]) &&
                        stmt.isNull(columnIndices[2][76]) && stmt.isNull(columnIndices[2][77]) && stmt.isNull(columnIndices[2][78]) && stmt.isNull(columnIndices[2][79]) &&
                        stmt.isNull(columnIndices[2][80]) && stmt.isNull(columnIndices[2][81]) && stmt.isNull(columnIndices[2][82]) && stmt.isNull(columnIndices[2][83]) &&
                        stmt.isNull(columnIndices[2][84]) && stmt.isNull(columnIndices[2][85]) && stmt.isNull(columnIndices[2][86]) && stmt.isNull(columnIndices[2][87]) &&
                        stmt.isNull(columnIndices[2][88]) && stmt.isNull(columnIndices[2][89]) && stmt.isNull(columnIndices[2][90]) && stmt.isNull(columnIndices[2][91]) &&
                        stmt.isNull(columnIndices[2][92]) && stmt.isNull(columnIndices[2][93]) && stmt.isNull(columnIndices[2][94]) && stmt.isNull(columnIndices[2][95]) &&
                        stmt.isNull(columnIndices[2][96]) && stmt.isNull(columnIndices[2][97]) && stmt.isNull(columnIndices[2][98]) && stmt.isNull(columnIndices[2][99]) &&
                        stmt.isNull(columnIndices[2][100]) && stmt.isNull(columnIndices[2][101]) && stmt.isNull(columnIndices[2][102]) && stmt.isNull(columnIndices[2][103]) &&
                        stmt.isNull(columnIndices[2][104]) && stmt.isNull(columnIndices[2][105]) && stmt.isNull(columnIndices[2][106]) && stmt.isNull(columnIndices[2][107]) &&
                        stmt.isNull(columnIndices[2][108]) && stmt.isNull(columnIndices[2][109]) && stmt.isNull(columnIndices[2][110]) && stmt.isNull(columnIndices[2][111]) &&
                        stmt.isNull(columnIndices[2][112]) && stmt.isNull(columnIndices[2][113]) && stmt.isNull(columnIndices[2][114]) && stmt.isNull(columnIndices[2][115]) &&
                        stmt.isNull(columnIndices[2][116]) && stmt.isNull(columnIndices[2][117]) && stmt.isNull(columnIndices[2][118]) && stmt.isNull(columnIndices[2][119]) &&
                        stmt.isNull(columnIndices[2][120]) && stmt.isNull(columnIndices[2][121]) && stmt.isNull(columnIndices[2][122]) && stmt.isNull(columnIndices[2][123]) &&
                        stmt.isNull(columnIndices[2][124]) && stmt.isNull(columnIndices[2][125]) && stmt.isNull(columnIndices[2][126]) && stmt.isNull(columnIndices[2][127]) &&
                        stmt.isNull(columnIndices[2][128]) && stmt.isNull(columnIndices[2][129]) && stmt.isNull(columnIndices[2][130]) && stmt.isNull(columnIndices[2][131]) &&
                        stmt.isNull(columnIndices[2][132]) && stmt.isNull(columnIndices[2][133]) && stmt.isNull(columnIndices[2][134]) && stmt.isNull(columnIndices[2][135]) &&
                        stmt.isNull(columnIndices[2][136]) && stmt.isNull(columnIndices[2][137]) && stmt.isNull(columnIndices[2][138]) && stmt.isNull(columnIndices[2][139]) &&
                        stmt.isNull(columnIndices[2][140]) && stmt.isNull(columnIndices[2][141]) && stmt.isNull(columnIndices[2][142]) && stmt.isNull(columnIndices[2][143]) &&
                        stmt.isNull(columnIndices[2][144]) && stmt.isNull(columnIndices[2][145]) && stmt.isNull(columnIndices[2][146]) && stmt.isNull(columnIndices[2][147]) &&
                        stmt.isNull(columnIndices[2][148]) && stmt.isNull(columnIndices[2][149]) && stmt.isNull(columnIndices[2][150]) && stmt.isNull(columnIndices[2][151]) &&
                        stmt.isNull(columnIndices[2][152]) && stmt.isNull(columnIndices[2][153]) && stmt.isNull(columnIndices[2][154]) && stmt.isNull(columnIndices[2][155]) &&
                        stmt.isNull(columnIndices[2][156]) && stmt.isNull(columnIndices[2][157]) && stmt.isNull(columnIndices[2][158]) && stmt.isNull(columnIndices[2][159]) &&
                        stmt.isNull(columnIndices[2][160]) && stmt.isNull(columnIndices[2][161]) && stmt.isNull(columnIndices[2][162]) && stmt.isNull(columnIndices[2][163]) &&
                        stmt.isNull(columnIndices[2][164]) && stmt.isNull(columnIndices[2][165]) && stmt.isNull(columnIndices[2][166]) && stmt.isNull(columnIndices[2][167]) &&
                        stmt.isNull(columnIndices[2][168]) && stmt.isNull(columnIndices[2][169]) && stmt.isNull(columnIndices[2][170]) && stmt.isNull(columnIndices[2][171]) &&
                        stmt.isNull(columnIndices[2][172]) && stmt.isNull(columnIndices[2][173]) && stmt.isNull(columnIndices[2][174]) && stmt.isNull(columnIndices[2][175]) &&
                        stmt.isNull(columnIndices[2][176]) && stmt.isNull(columnIndices[2][177]) && stmt.isNull(columnIndices[2][178]) && stmt.isNull(columnIndices[2][179]) &&
                        stmt.isNull(columnIndices[2][180]) && stmt.isNull(columnIndices[2][181]) && stmt.isNull(columnIndices[2][182]) && stmt.isNull(columnIndices[2][183]) &&
                        stmt.isNull(columnIndices[2][184]) && stmt.isNull(columnIndices[2][185]) && stmt.isNull(columnIndices[2][186]) && stmt.isNull(columnIndices[2][187]) &&
                        stmt.isNull(columnIndices[2][188]) && stmt.isNull(columnIndices[2][189]) && stmt.isNull(columnIndices[2][190]) && stmt.isNull(columnIndices[2][191]) &&
                        stmt.isNull(columnIndices[2][192]) && stmt.isNull(columnIndices[2][193]) && stmt.isNull(columnIndices[2][194]) && stmt.isNull(columnIndices[2][195]) &&
                        stmt.isNull(columnIndices[2][196]) && stmt.isNull(columnIndices[2][197]) && stmt.isNull(columnIndices[2][198]) && stmt.isNull(columnIndices[2][199]) &&
                        stmt.isNull(columnIndices[2][200]) && stmt.isNull(columnIndices[2][201]) && stmt.isNull(columnIndices[2][202]) && stmt.isNull(columnIndices[2][203]) &&
                        stmt.isNull(columnIndices[2][204]) && stmt.isNull(columnIndices[2][205]) && stmt.isNull(columnIndices[2][206]) && stmt.isNull(columnIndices[2][207]) &&
                        stmt.isNull(columnIndices[2][208]) && stmt.isNull(columnIndices[2][209]) && stmt.isNull(columnIndices[2][210]) && stmt.isNull(columnIndices[2][211]) &&
                        stmt.isNull(columnIndices[2][212]) && stmt.isNull(columnIndices[2][213]) && stmt.isNull(columnIndices[2][214]) && stmt.isNull(columnIndices[2][215]) &&
                        stmt.isNull(columnIndices[2][216]) && stmt.isNull(columnIndices[2][217]) && stmt.isNull(columnIndices[2][218]) && stmt.isNull(columnIndices[2][219]) &&
                        stmt.isNull(columnIndices[2][220]) && stmt.isNull(columnIndices[2][221]) && stmt.isNull(columnIndices[2][222]) && stmt.isNull(columnIndices[2][223]) &&
                        stmt.isNull(columnIndices[2][224]) && stmt.isNull(columnIndices[2][225]) && stmt.isNull(columnIndices[2][226])) {
                        // The page and rail added above stay in the result even though no tile is
                        // added.
                        continue
                    }
                    // Unlike the page and rail, the tile's atom id, type, updated_at and
                    // is_kids_content are all nullable here.
                    val tileAtomId = if (stmt.isNull(columnIndices[2][0])) null else stmt.getText(columnIndices[2][0])
                    val tileType = if (stmt.isNull(columnIndices[2][1])) null else stmt.getText(columnIndices[2][1])
                    val tileUpdatedAt = if (stmt.isNull(columnIndices[2][2])) null else DateConverter.toInstant(stmt.getLong(columnIndices[2][2]))
                    val tileTitle = if (stmt.isNull(columnIndices[2][3])) null else stmt.getText(columnIndices[2][3])
                    val tileSlug = if (stmt.isNull(columnIndices[2][4])) null else stmt.getText(columnIndices[2][4])
                    val tileSectionNavigation = if (stmt.isNull(columnIndices[2][5])) null else stmt.getText(columnIndices[2][5])
                    val tileIsKidsContent = if (stmt.isNull(columnIndices[2][6])) null else stmt.getLong(columnIndices[2][6]).toInt() != 0
                    // is_error is read without a null check.
                    val tileIsError = stmt.getLong(columnIndices[2][43]).toInt() != 0
                    val tileItemsCount = if (stmt.isNull(columnIndices[2][44])) null else stmt.getLong(columnIndices[2][44]).toInt()
                    val tileCatalogueType = if (stmt.isNull(columnIndices[2][45])) null else stmt.getText(columnIndices[2][45])
                    val tileDescription = if (stmt.isNull(columnIndices[2][46])) null else stmt.getText(columnIndices[2][46])
                    val tileLinkId = if (stmt.isNull(columnIndices[2][47])) null else stmt.getText(columnIndices[2][47])
                    val tileMaxItems = if (stmt.isNull(columnIndices[2][48])) null else stmt.getLong(columnIndices[2][48]).toInt()
                    val tileOrientation = if (stmt.isNull(columnIndices[2][49])) null else stmt.getText(columnIndices[2][49])
                    val tileTagline = if (stmt.isNull(columnIndices[2][50])) null else stmt.getText(columnIndices[2][50])
                    val tileColorDominant = if (stmt.isNull(columnIndices[2][51])) null else stmt.getText(columnIndices[2][51])
                    val tileColorSecondary = if (stmt.isNull(columnIndices[2][52])) null else stmt.getText(columnIndices[2][52])
                    val tileLinkIdRank = if (stmt.isNull(columnIndices[2][53])) null else stmt.getLong(columnIndices[2][53]).toInt()
                    val tileUri = if (stmt.isNull(columnIndices[2][54])) null else stmt.getText(columnIndices[2][54])
                    val tileExternalUrl = if (stmt.isNull(columnIndices[2][55])) null else stmt.getText(columnIndices[2][55])
                    val tileImageUrl = if (stmt.isNull(columnIndices[2][56])) null else stmt.getText(columnIndices[2][56])
                    val tileState = if (stmt.isNull(columnIndices[2][57])) null else stmt.getText(columnIndices[2][57])
                    // tile_id is at index 65, after the 65 columns the tile shares with the rail
                    // set (indices 0 to 64). It is read without a null check and is always present
                    // once the row passes the all-null check.
                    val tileId = stmt.getText(columnIndices[2][65])
                    val classification = if (stmt.isNull(columnIndices[2][66])) null else stmt.getText(columnIndices[2][66])
                    val ottCertificate = if (stmt.isNull(columnIndices[2][67])) null else stmt.getText(columnIndices[2][67])
                    val synopsisShort = if (stmt.isNull(columnIndices[2][68])) null else stmt.getText(columnIndices[2][68])
                    val synopsisLong = if (stmt.isNull(columnIndices[2][69])) null else stmt.getText(columnIndices[2][69])
                    val programmeUuid = if (stmt.isNull(columnIndices[2][70])) null else stmt.getText(columnIndices[2][70])
                    val seriesUuid = if (stmt.isNull(columnIndices[2][71])) null else stmt.getText(columnIndices[2][71])
                    val providerVariantId = if (stmt.isNull(columnIndices[2][72])) null else stmt.getText(columnIndices[2][72])
                    val runtime = if (stmt.isNull(columnIndices[2][73])) null else stmt.getText(columnIndices[2][73])
                    val providerId = if (stmt.isNull(columnIndices[2][74])) null else stmt.getText(columnIndices[2][74])
                    val year = if (stmt.isNull(columnIndices[2][75])) null else stmt.getLong(columnIndices[2][75]).toInt()
                    val rating = if (stmt.isNull(columnIndices[2][76])) null else stmt.getLong(columnIndices[2][76]).toInt()
                    val upcoming = if (stmt.isNull(columnIndices[2][77])) null else stmt.getLong(columnIndices[2][77]).toInt() != 0
                    val episodeName = if (stmt.isNull(columnIndices[2][78])) null else stmt.getText(columnIndices[2][78])
                    val episodeTitle = if (stmt.isNull(columnIndices[2][79])) null else stmt.getText(columnIndices[2][79])
                    val number = if (stmt.isNull(columnIndices[2][80])) null else stmt.getLong(columnIndices[2][80]).toInt()
                    val providerSeriesId = if (stmt.isNull(columnIndices[2][81])) null else stmt.getText(columnIndices[2][81])
                    val seasonNumber = if (stmt.isNull(columnIndices[2][82])) null else stmt.getLong(columnIndices[2][82]).toInt()
                    val seriesId = if (stmt.isNull(columnIndices[2][83])) null else stmt.getText(columnIndices[2][83])
                    val airingType = if (stmt.isNull(columnIndices[2][84])) null else stmt.getText(columnIndices[2][84])
                    val displayStartTime = if (stmt.isNull(columnIndices[2][85])) null else stmt.getLong(columnIndices[2][85])
                    val exploreEnabled = if (stmt.isNull(columnIndices[2][86])) null else stmt.getLong(columnIndices[2][86]).toInt() != 0
                    val startTimeEpoch = if (stmt.isNull(columnIndices[2][87])) null else stmt.getLong(columnIndices[2][87])
                    val seriesName = if (stmt.isNull(columnIndices[2][88])) null else stmt.getText(columnIndices[2][88])
                    val seasonCount = if (stmt.isNull(columnIndices[2][89])) null else stmt.getLong(columnIndices[2][89]).toInt()
                    val serviceKey = if (stmt.isNull(columnIndices[2][90])) null else stmt.getText(columnIndices[2][90])
                    // The stream position is stored as a number and converted to a duration by
                    // DateConverter.
                    val streamPosition = if (stmt.isNull(columnIndices[2][91])) null else DateConverter.toDuration(stmt.getLong(columnIndices[2][91]))
                    val colorUnfocus = if (stmt.isNull(columnIndices[2][92])) null else stmt.getText(columnIndices[2][92])
                    val timestamp = if (stmt.isNull(columnIndices[2][93])) null else stmt.getLong(columnIndices[2][93])
                    val smartCallToAction = if (stmt.isNull(columnIndices[2][94])) null else stmt.getText(columnIndices[2][94])
                    val merlinAlternateId = if (stmt.isNull(columnIndices[2][95])) null else stmt.getText(columnIndices[2][95])
                    // The encoded list columns (genre_list, trailers, live_info_content, facts,
                    // content_experience_features) each use a different codec decoder and are
                    // decoded only when non-null.
                    val genreList = if (stmt.isNull(columnIndices[2][96])) null else dao.getConverter().decodeDeviceList(stmt.getText(columnIndices[2][96]))
                    val trailers = if (stmt.isNull(columnIndices[2][97])) null else dao.getConverter().decodeQList(stmt.getText(columnIndices[2][97]))
                    val liveInfoDescription = if (stmt.isNull(columnIndices[2][98])) null else stmt.getText(columnIndices[2][98])
                    val liveInfoContent = if (stmt.isNull(columnIndices[2][99])) null else dao.getConverter().decodeTitleList(stmt.getText(columnIndices[2][99]))
                    val medalEvent = if (stmt.isNull(columnIndices[2][100])) null else stmt.getLong(columnIndices[2][100]).toInt() != 0
                    val boundId = if (stmt.isNull(columnIndices[2][101])) null else stmt.getText(columnIndices[2][101])
                    val unboundId = if (stmt.isNull(columnIndices[2][102])) null else stmt.getText(columnIndices[2][102])
                    val tileTileType = if (stmt.isNull(columnIndices[2][103])) null else stmt.getText(columnIndices[2][103])
                    val episodeNumber = if (stmt.isNull(columnIndices[2][104])) null else stmt.getLong(columnIndices[2][104]).toInt()
                    val channelType = if (stmt.isNull(columnIndices[2][105])) null else stmt.getText(columnIndices[2][105])
                    val facts = if (stmt.isNull(columnIndices[2][106])) null else dao.getConverter().decodeVersionList(stmt.getText(columnIndices[2][106]))
                    // tile_version is stored as a number and converted to an instant, in the same
                    // way as updated_at.
                    val tileVersion = if (stmt.isNull(columnIndices[2][107])) null else DateConverter.toInstant(stmt.getLong(columnIndices[2][107]))
                    val contentExperienceFeatures = if (stmt.isNull(columnIndices[2][108])) null else dao.getConverter().decodeStringList(stmt.getText(columnIndices[2][108]))
                    val lastItemAddedTs = if (stmt.isNull(columnIndices[2][109])) null else stmt.getLong(columnIndices[2][109])
                    val sampleContent = if (stmt.isNull(columnIndices[2][110])) null else stmt.getLong(columnIndices[2][110]).toInt() != 0
                    val styleMap = if (stmt.isNull(columnIndices[2][111])) null else stmt.getText(columnIndices[2][111])
                    val hideOfferEnd = if (stmt.isNull(columnIndices[2][112])) null else stmt.getLong(columnIndices[2][112]).toInt() != 0
                    val tellaVanId = if (stmt.isNull(columnIndices[2][113])) null else stmt.getText(columnIndices[2][113])
                    // Tile actions use columns 7 to 9, one lower than the page and rail copies,
                    // because the tile has no page_id.
                    val tileActions = if (stmt.isNull(columnIndices[2][7]) && stmt.isNull(columnIndices[2][8]) && stmt.isNull(columnIndices[2][9])) null else {
                        val expand = if (stmt.isNull(columnIndices[2][7])) null else stmt.getText(columnIndices[2][7])
                        val refresh = if (stmt.isNull(columnIndices[2][8])) null else stmt.getText(columnIndices[2][8])
                        val open = if (stmt.isNull(columnIndices[2][9])) null else stmt.getText(columnIndices[2][9])
                        ActionsEntity(expand, refresh, open)
                    }
                    // Tile render hint columns are 10 to 29, again shifted down by one compared
                    // with the page and rail.
                    val tileRenderHint = if (stmt.isNull(columnIndices[2][10]) && stmt.isNull(columnIndices[2][11]) && stmt.isNull(columnIndices[2][12]) && stmt.isNull(columnIndices[2][13]) &&
                        stmt.isNull(columnIndices[2][14]) && stmt.isNull(columnIndices[2][15]) && stmt.isNull(columnIndices[2][16]) && stmt.isNull(columnIndices[2][17]) &&
                        stmt.isNull(columnIndices[2][18]) && stmt.isNull(columnIndices[2][19]) && stmt.isNull(columnIndices[2][20]) && stmt.isNull(columnIndices[2][21]) &&
                        stmt.isNull(columnIndices[2][22]) && stmt.isNull(columnIndices[2][23]) && stmt.isNull(columnIndices[2][24]) && stmt.isNull(columnIndices[2][25]) &&
                        stmt.isNull(columnIndices[2][26]) && stmt.isNull(columnIndices[2][27]) && stmt.isNull(columnIndices[2][28]) && stmt.isNull(columnIndices[2][29])) null else {
                        val orientation = if (stmt.isNull(columnIndices[2][10])) null else stmt.getText(columnIndices[2][10])
                        val template = if (stmt.isNull(columnIndices[2][11])) null else stmt.getText(columnIndices[2][11])
                        val groupTemplate = if (stmt.isNull(columnIndices[2][12])) null else stmt.getText(columnIndices[2][12])
                        val subTemplate = if (stmt.isNull(columnIndices[2][13])) null else stmt.getText(columnIndices[2][13])
                        val viewAll = if (stmt.isNull(columnIndices[2][14])) null else stmt.getLong(columnIndices[2][14]).toInt() != 0
                        val hideTitle = if (stmt.isNull(columnIndices[2][15])) null else stmt.getLong(columnIndices[2][15]).toInt() != 0
                        val hideLogo = if (stmt.isNull(columnIndices[2][16])) null else stmt.getLong(columnIndices[2][16]).toInt() != 0
                        val sort = if (stmt.isNull(columnIndices[2][17])) null else stmt.getLong(columnIndices[2][17]).toInt() != 0
                        val autoplay = if (stmt.isNull(columnIndices[2][18])) null else stmt.getLong(columnIndices[2][18]).toInt() != 0
                        val showIfKidsProfile = if (stmt.isNull(columnIndices[2][19])) null else stmt.getLong(columnIndices[2][19]).toInt() != 0
                        val interaction = if (stmt.isNull(columnIndices[2][20])) null else stmt.getLong(columnIndices[2][20]).toInt() != 0
                        val secondaryNavigation = if (stmt.isNull(columnIndices[2][21])) null else stmt.getLong(columnIndices[2][21]).toInt() != 0
                        val numberedRail = if (stmt.isNull(columnIndices[2][22])) null else stmt.getLong(columnIndices[2][22]).toInt() != 0
                        val style = if (stmt.isNull(columnIndices[2][23])) null else stmt.getText(columnIndices[2][23])
                        val hintTitle = if (stmt.isNull(columnIndices[2][24])) null else stmt.getText(columnIndices[2][24])
                        val eyebrow = if (stmt.isNull(columnIndices[2][25])) null else stmt.getText(columnIndices[2][25])
                        val tileMetadataArea = if (stmt.isNull(columnIndices[2][26])) null else stmt.getText(columnIndices[2][26])
                        val ctaSet = if (stmt.isNull(columnIndices[2][27])) null else stmt.getText(columnIndices[2][27])
                        val contextMenuCtaSet = if (stmt.isNull(columnIndices[2][28])) null else stmt.getText(columnIndices[2][28])
                        val imageTemplate = if (stmt.isNull(columnIndices[2][29])) null else stmt.getText(columnIndices[2][29])
                        RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                    }
                    val tileCooldownValue = if (stmt.isNull(columnIndices[2][30])) null else stmt.getLong(columnIndices[2][30])
                    val tileCooldown = if (tileCooldownValue == null) null else DateConverter.toDuration(tileCooldownValue)
                    val tileTtl = if (stmt.isNull(columnIndices[2][31]) && stmt.isNull(columnIndices[2][32])) null else {
                        val ttlValue = DateConverter.toDuration(stmt.getLong(columnIndices[2][31]))
                        val ttlType = stmt.getText(columnIndices[2][32])
                        TtlEntity(ttlValue, ttlType)
                    }
                    // As with the page, the tile refresh policy is always built, even when both
                    // parts are null.
                    val tileRefreshPolicy = RefreshPolicyEntity(tileCooldown, tileTtl)
                    val tileAssetCampaign = if (stmt.isNull(columnIndices[2][33]) && stmt.isNull(columnIndices[2][34]) && stmt.isNull(columnIndices[2][35]) && stmt.isNull(columnIndices[2][36]) &&
                        stmt.isNull(columnIndices[2][37]) && stmt.isNull(columnIndices[2][38]) && stmt.isNull(columnIndices[2][39]) && stmt.isNull(columnIndices[2][40]) &&
                        stmt.isNull(columnIndices[2][41]) && stmt.isNull(columnIndices[2][42])) null else {
                        // The campaign id is read without a null check once any of columns 33 to
                        // 42 is set.
                        val campaignId = stmt.getText(columnIndices[2][33])
                        val trackingId = if (stmt.isNull(columnIndices[2][34])) null else stmt.getText(columnIndices[2][34])
                        val campaignType = if (stmt.isNull(columnIndices[2][35])) null else stmt.getText(columnIndices[2][35])
                        val campaignName = if (stmt.isNull(columnIndices[2][36])) null else stmt.getText(columnIndices[2][36])
                        val pixelFreeWheelUrl = if (stmt.isNull(columnIndices[2][37])) null else stmt.getText(columnIndices[2][37])
                        val pixelThirdPartyUrl = if (stmt.isNull(columnIndices[2][38])) null else stmt.getText(columnIndices[2][38])
                        val createdDate = if (stmt.isNull(columnIndices[2][39])) null else stmt.getLong(columnIndices[2][39])
                        val campaignTitle = if (stmt.isNull(columnIndices[2][40])) null else stmt.getText(columnIndices[2][40])
                        val placement = if (stmt.isNull(columnIndices[2][41]) && stmt.isNull(columnIndices[2][42])) null else {
                            val spotlight = if (stmt.isNull(columnIndices[2][41])) null else stmt.getLong(columnIndices[2][41]).toInt() != 0
                            val showcase = if (stmt.isNull(columnIndices[2][42])) null else stmt.getLong(columnIndices[2][42]).toInt() != 0
                            CampaignPlacement(spotlight, showcase)
                        }
                        AssetCampaignEntity(campaignId, trackingId, campaignType, campaignName, pixelFreeWheelUrl, pixelThirdPartyUrl, createdDate, campaignTitle, placement)
                    }
                    val tileLinkInfo = if (stmt.isNull(columnIndices[2][58]) && stmt.isNull(columnIndices[2][59]) && stmt.isNull(columnIndices[2][60]) && stmt.isNull(columnIndices[2][61])) null else {
                        val nodeId = if (stmt.isNull(columnIndices[2][58])) null else stmt.getText(columnIndices[2][58])
                        val linkType = if (stmt.isNull(columnIndices[2][59])) null else stmt.getText(columnIndices[2][59])
                        val groupId = if (stmt.isNull(columnIndices[2][60])) null else stmt.getText(columnIndices[2][60])
                        val linkSlug = if (stmt.isNull(columnIndices[2][61])) null else stmt.getText(columnIndices[2][61])
                        LinkInfoEntity(nodeId, linkType, groupId, linkSlug)
                    }
                    val tileScheduleInfo = if (stmt.isNull(columnIndices[2][62]) && stmt.isNull(columnIndices[2][63]) && stmt.isNull(columnIndices[2][64])) null else {
                        val scheduleStart = if (stmt.isNull(columnIndices[2][62])) null else stmt.getLong(columnIndices[2][62])
                        val scheduleEnd = if (stmt.isNull(columnIndices[2][63])) null else stmt.getLong(columnIndices[2][63])
                        val scheduleGenreListJson = if (stmt.isNull(columnIndices[2][64])) null else stmt.getText(columnIndices[2][64])
                        val scheduleGenreList = if (scheduleGenreListJson == null) null else dao.getConverter().decodeDeviceList(scheduleGenreListJson)
                        ScheduleInfoEntity(scheduleStart, scheduleEnd, scheduleGenreList)
                    }
                    // The channel uses columns 114 to 119. The four age-rating columns double as
                    // the channel's own null test, so a channel with only an age rating is still
                    // built.
                    val channel = if (stmt.isNull(columnIndices[2][114]) && stmt.isNull(columnIndices[2][115]) && stmt.isNull(columnIndices[2][116]) && stmt.isNull(columnIndices[2][117]) &&
                        stmt.isNull(columnIndices[2][118]) && stmt.isNull(columnIndices[2][119])) null else {
                        val channelName = if (stmt.isNull(columnIndices[2][114])) null else stmt.getText(columnIndices[2][114])
                        val logoStyle = if (stmt.isNull(columnIndices[2][115])) null else stmt.getText(columnIndices[2][115])
                        val channelAgeRating = if (stmt.isNull(columnIndices[2][116]) && stmt.isNull(columnIndices[2][117]) && stmt.isNull(columnIndices[2][118]) && stmt.isNull(columnIndices[2][119])) null else {
                            val display = if (stmt.isNull(columnIndices[2][116])) null else stmt.getText(columnIndices[2][116])
                            val pictogram = if (stmt.isNull(columnIndices[2][117])) null else stmt.getText(columnIndices[2][117])
                            val ratingSystemLogo = if (stmt.isNull(columnIndices[2][118])) null else stmt.getText(columnIndices[2][118])
                            val ratingSystemDescription = if (stmt.isNull(columnIndices[2][119])) null else stmt.getText(columnIndices[2][119])
                            AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                        }
                        Channel2(channelName, logoStyle, channelAgeRating)
                    }
                    // Each duration column is converted separately, so a row may carry
                    // milliseconds, minutes and seconds independently.
                    val duration = if (stmt.isNull(columnIndices[2][120]) && stmt.isNull(columnIndices[2][121]) && stmt.isNull(columnIndices[2][122])) null else {
                        val milliseconds = if (stmt.isNull(columnIndices[2][120])) null else DateConverter.toDuration(stmt.getLong(columnIndices[2][120]))
                        val minutes = if (stmt.isNull(columnIndices[2][121])) null else DateConverter.toDuration(stmt.getLong(columnIndices[2][121]))
                        val seconds = if (stmt.isNull(columnIndices[2][122])) null else DateConverter.toDuration(stmt.getLong(columnIndices[2][122]))
                        DurationEntity(milliseconds, minutes, seconds)
                    }
                    val ageRating = if (stmt.isNull(columnIndices[2][123]) && stmt.isNull(columnIndices[2][124]) && stmt.isNull(columnIndices[2][125]) && stmt.isNull(columnIndices[2][126])) null else {
                        val display = if (stmt.isNull(columnIndices[2][123])) null else stmt.getText(columnIndices[2][123])
                        val pictogram = if (stmt.isNull(columnIndices[2][124])) null else stmt.getText(columnIndices[2][124])
                        val ratingSystemLogo = if (stmt.isNull(columnIndices[2][125])) null else stmt.getText(columnIndices[2][125])
                        val ratingSystemDescription = if (stmt.isNull(columnIndices[2][126])) null else stmt.getText(columnIndices[2][126])
                        AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                    }
                    // Badging spans columns 127 to 151: the tag line, then 22 tune-in columns,
                    // then 2 live-badging columns.
                    val badging = if (stmt.isNull(columnIndices[2][127]) && stmt.isNull(columnIndices[2][128]) && stmt.isNull(columnIndices[2][129]) && stmt.isNull(columnIndices[2][130]) &&
                        stmt.isNull(columnIndices[2][131]) && stmt.isNull(columnIndices[2][132]) && stmt.isNull(columnIndices[2][133]) && stmt.isNull(columnIndices[2][134]) &&
                        stmt.isNull(columnIndices[2][135]) && stmt.isNull(columnIndices[2][136]) && stmt.isNull(columnIndices[2][137]) && stmt.isNull(columnIndices[2][138]) &&
                        stmt.isNull(columnIndices[2][139]) && stmt.isNull(columnIndices[2][140]) && stmt.isNull(columnIndices[2][141]) && stmt.isNull(columnIndices[2][142]) &&
                        stmt.isNull(columnIndices[2][143]) && stmt.isNull(columnIndices[2][144]) && stmt.isNull(columnIndices[2][145]) && stmt.isNull(columnIndices[2][146]) &&
                        stmt.isNull(columnIndices[2][147]) && stmt.isNull(columnIndices[2][148]) && stmt.isNull(columnIndices[2][149]) && stmt.isNull(columnIndices[2][150]) &&
                        stmt.isNull(columnIndices[2][151])) null else {
                        val availabilityTagLine = if (stmt.isNull(columnIndices[2][127])) null else stmt.getText(columnIndices[2][127])
                        // Tune-in badging spans columns 128 to 149: the message, the value, then a
                        // full 20-column render hint.
                        val tuneInBadging = if (stmt.isNull(columnIndices[2][128]) && stmt.isNull(columnIndices[2][129]) && stmt.isNull(columnIndices[2][130]) && stmt.isNull(columnIndices[2][131]) &&
                            stmt.isNull(columnIndices[2][132]) && stmt.isNull(columnIndices[2][133]) && stmt.isNull(columnIndices[2][134]) && stmt.isNull(columnIndices[2][135]) &&
                            stmt.isNull(columnIndices[2][136]) && stmt.isNull(columnIndices[2][137]) && stmt.isNull(columnIndices[2][138]) && stmt.isNull(columnIndices[2][139]) &&
                            stmt.isNull(columnIndices[2][140]) && stmt.isNull(columnIndices[2][141]) && stmt.isNull(columnIndices[2][142]) && stmt.isNull(columnIndices[2][143]) &&
                            stmt.isNull(columnIndices[2][144]) && stmt.isNull(columnIndices[2][145]) && stmt.isNull(columnIndices[2][146]) && stmt.isNull(columnIndices[2][147]) &&
                            stmt.isNull(columnIndices[2][148]) && stmt.isNull(columnIndices[2][149])) null else {
                            val tuneInMessage = if (stmt.isNull(columnIndices[2][128])) null else stmt.getText(columnIndices[2][128])
                            val tuneInValue = if (stmt.isNull(columnIndices[2][129])) null else stmt.getText(columnIndices[2][129])
                            val tuneInRenderHint = if (stmt.isNull(columnIndices[2][130]) && stmt.isNull(columnIndices[2][131]) && stmt.isNull(columnIndices[2][132]) && stmt.isNull(columnIndices[2][133]) &&
                                stmt.isNull(columnIndices[2][134]) && stmt.isNull(columnIndices[2][135]) && stmt.isNull(columnIndices[2][136]) && stmt.isNull(columnIndices[2][137]) &&
                                stmt.isNull(columnIndices[2][138]) && stmt.isNull(columnIndices[2][139]) && stmt.isNull(columnIndices[2][140]) && stmt.isNull(columnIndices[2][141]) &&
                                stmt.isNull(columnIndices[2][142]) && stmt.isNull(columnIndices[2][143]) && stmt.isNull(columnIndices[2][144]) && stmt.isNull(columnIndices[2][145]) &&
                                stmt.isNull(columnIndices[2][146]) && stmt.isNull(columnIndices[2][147]) && stmt.isNull(columnIndices[2][148]) && stmt.isNull(columnIndices[2][149])) null else {
                                val orientation = if (stmt.isNull(columnIndices[2][130])) null else stmt.getText(columnIndices[2][130])
                                val template = if (stmt.isNull(columnIndices[2][131])) null else stmt.getText(columnIndices[2][131])
                                val groupTemplate = if (stmt.isNull(columnIndices[2][132])) null else stmt.getText(columnIndices[2][132])
                                val subTemplate = if (stmt.isNull(columnIndices[2][133])) null else stmt.getText(columnIndices[2][133])
                                val viewAll = if (stmt.isNull(columnIndices[2][134])) null else stmt.getLong(columnIndices[2][134]).toInt() != 0
                                val hideTitle = if (stmt.isNull(columnIndices[2][135])) null else stmt.getLong(columnIndices[2][135]).toInt() != 0
                                val hideLogo = if (stmt.isNull(columnIndices[2][136])) null else stmt.getLong(columnIndices[2][136]).toInt() != 0
                                val sort = if (stmt.isNull(columnIndices[2][137])) null else stmt.getLong(columnIndices[2][137]).toInt() != 0
                                val autoplay = if (stmt.isNull(columnIndices[2][138])) null else stmt.getLong(columnIndices[2][138]).toInt() != 0
                                val showIfKidsProfile = if (stmt.isNull(columnIndices[2][139])) null else stmt.getLong(columnIndices[2][139]).toInt() != 0
                                val interaction = if (stmt.isNull(columnIndices[2][140])) null else stmt.getLong(columnIndices[2][140]).toInt() != 0
                                val secondaryNavigation = if (stmt.isNull(columnIndices[2][141])) null else stmt.getLong(columnIndices[2][141]).toInt() != 0
                                val numberedRail = if (stmt.isNull(columnIndices[2][142])) null else stmt.getLong(columnIndices[2][142]).toInt() != 0
                                val style = if (stmt.isNull(columnIndices[2][143])) null else stmt.getText(columnIndices[2][143])
                                val hintTitle = if (stmt.isNull(columnIndices[2][144])) null else stmt.getText(columnIndices[2][144])
                                val eyebrow = if (stmt.isNull(columnIndices[2][145])) null else stmt.getText(columnIndices[2][145])
                                val tileMetadataArea = if (stmt.isNull(columnIndices[2][146])) null else stmt.getText(columnIndices[2][146])
                                val ctaSet = if (stmt.isNull(columnIndices[2][147])) null else stmt.getText(columnIndices[2][147])
                                val contextMenuCtaSet = if (stmt.isNull(columnIndices[2][148])) null else stmt.getText(columnIndices[2][148])
                                val imageTemplate = if (stmt.isNull(columnIndices[2][149])) null else stmt.getText(columnIndices[2][149])
                                RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                            }
                            TileTuneInBadgingEntity(tuneInMessage, tuneInValue, tuneInRenderHint)
                        }
                        val liveBadging = if (stmt.isNull(columnIndices[2][150]) && stmt.isNull(columnIndices[2][151])) null else {
                            val liveMessage = if (stmt.isNull(columnIndices[2][150])) null else stmt.getText(columnIndices[2][150])
                            // The live badging value is an integer narrowed to Int, unlike the
                            // tune-in value, which is text.
                            val liveValue = if (stmt.isNull(columnIndices[2][151])) null else stmt.getLong(columnIndices[2][151]).toInt()
                            TileLiveBadgingEntity(liveMessage, liveValue)
                        }
                        AudioModel(availabilityTagLine, tuneInBadging, liveBadging)
                    }
                    // The SD, HD and unknown formats use the same 23-column layout at offsets 152,
                    // 175 and 198: content id, credits, event stage, 10 availability columns, then
                    // 10 marker columns.
                    val sdFormat = if (stmt.isNull(columnIndices[2][152]) && stmt.isNull(columnIndices[2][153]) && stmt.isNull(columnIndices[2][154]) && stmt.isNull(columnIndices[2][155]) &&
                        stmt.isNull(columnIndices[2][156]) && stmt.isNull(columnIndices[2][157]) && stmt.isNull(columnIndices[2][158]) && stmt.isNull(columnIndices[2][159]) &&
                        stmt.isNull(columnIndices[2][160]) && stmt.isNull(columnIndices[2][161]) && stmt.isNull(columnIndices[2][162]) && stmt.isNull(columnIndices[2][163]) &&
                        stmt.isNull(columnIndices[2][164]) && stmt.isNull(columnIndices[2][165]) && stmt.isNull(columnIndices[2][166]) && stmt.isNull(columnIndices[2][167]) &&
                        stmt.isNull(columnIndices[2][168]) && stmt.isNull(columnIndices[2][169]) && stmt.isNull(columnIndices[2][170]) && stmt.isNull(columnIndices[2][171]) &&
                        stmt.isNull(columnIndices[2][172]) && stmt.isNull(columnIndices[2][173]) && stmt.isNull(columnIndices[2][174])) null else {
                        val contentId = if (stmt.isNull(columnIndices[2][152])) null else stmt.getText(columnIndices[2][152])
                        val startOfCredits = if (stmt.isNull(columnIndices[2][153])) null else stmt.getLong(columnIndices[2][153])
                        val eventStage = if (stmt.isNull(columnIndices[2][154])) null else stmt.getText(columnIndices[2][154])
                        val availability = if (stmt.isNull(columnIndices[2][155]) && stmt.isNull(columnIndices[2][156]) && stmt.isNull(columnIndices[2][157]) && stmt.isNull(columnIndices[2][158]) &&
                            stmt.isNull(columnIndices[2][159]) && stmt.isNull(columnIndices[2][160]) && stmt.isNull(columnIndices[2][161]) && stmt.isNull(columnIndices[2][162]) &&
                            stmt.isNull(columnIndices[2][163]) && stmt.isNull(columnIndices[2][164])) null else {
                            val available = if (stmt.isNull(columnIndices[2][155])) null else stmt.getLong(columnIndices[2][155]).toInt() != 0
                            val customerPlayableDateTime = if (stmt.isNull(columnIndices[2][156])) null else stmt.getLong(columnIndices[2][156])
                            val downloadable = if (stmt.isNull(columnIndices[2][157])) null else stmt.getLong(columnIndices[2][157]).toInt() != 0
                            val mediaType = if (stmt.isNull(columnIndices[2][158])) null else stmt.getText(columnIndices[2][158])
                            val offerStartTs = if (stmt.isNull(columnIndices[2][159])) null else stmt.getLong(columnIndices[2][159])
                            val offerEndTs = if (stmt.isNull(columnIndices[2][160])) null else stmt.getLong(columnIndices[2][160])
                            val extendedOfferEndTs = if (stmt.isNull(columnIndices[2][161])) null else stmt.getLong(columnIndices[2][161])
                            val freeOfferEndTs = if (stmt.isNull(columnIndices[2][162])) null else stmt.getLong(columnIndices[2][162])
                            val offerStage = if (stmt.isNull(columnIndices[2][163])) null else stmt.getText(columnIndices[2][163])
                            val streamable = if (stmt.isNull(columnIndices[2][164])) null else stmt.getLong(columnIndices[2][164]).toInt() != 0
                            TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                        }
                        val markers = if (stmt.isNull(columnIndices[2][165]) && stmt.isNull(columnIndices[2][166]) && stmt.isNull(columnIndices[2][167]) && stmt.isNull(columnIndices[2][168]) &&
                            stmt.isNull(columnIndices[2][169]) && stmt.isNull(columnIndices[2][170]) && stmt.isNull(columnIndices[2][171]) && stmt.isNull(columnIndices[2][172]) &&
                            stmt.isNull(columnIndices[2][173]) && stmt.isNull(columnIndices[2][174])) null else {
                            val endOfIntro = if (stmt.isNull(columnIndices[2][165])) null else stmt.getLong(columnIndices[2][165])
                            val endOfRecap = if (stmt.isNull(columnIndices[2][166])) null else stmt.getLong(columnIndices[2][166])
                            // The hide-skip markers are read as raw Longs, not booleans.
                            val hideSkipIntro = if (stmt.isNull(columnIndices[2][167])) null else stmt.getLong(columnIndices[2][167])
                            val hideSkipRecap = if (stmt.isNull(columnIndices[2][168])) null else stmt.getLong(columnIndices[2][168])
                            val markerStartOfCredits = if (stmt.isNull(columnIndices[2][169])) null else stmt.getLong(columnIndices[2][169])
                            val startOfIntro = if (stmt.isNull(columnIndices[2][170])) null else stmt.getLong(columnIndices[2][170])
                            val startOfRecap = if (stmt.isNull(columnIndices[2][171])) null else stmt.getLong(columnIndices[2][171])
                            val skipPointIntro = if (stmt.isNull(columnIndices[2][172])) null else stmt.getLong(columnIndices[2][172])
                            val skipPointRecap = if (stmt.isNull(columnIndices[2][173])) null else stmt.getLong(columnIndices[2][173])
                            val voiceOverEndCredits = if (stmt.isNull(columnIndices[2][174])) null else stmt.getLong(columnIndices[2][174])
                            TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                        }
                        TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                    }
                    val hdFormat = if (stmt.isNull(columnIndices[2][175]) && stmt.isNull(columnIndices[2][176]) && stmt.isNull(columnIndices[2][177]) && stmt.isNull(columnIndices[2][178]) &&
                        stmt.isNull(columnIndices[2][179]) && stmt.isNull(columnIndices[2][180]) && stmt.isNull(columnIndices[2][181]) && stmt.isNull(columnIndices[2][182]) &&
                        stmt.isNull(columnIndices[2][183]) && stmt.isNull(columnIndices[2][184]) && stmt.isNull(columnIndices[2][185]) && stmt.isNull(columnIndices[2][186]) &&
                        stmt.isNull(columnIndices[2][187]) && stmt.isNull(columnIndices[2][188]) && stmt.isNull(columnIndices[2][189]) && stmt.isNull(columnIndices[2][190]) &&
                        stmt.isNull(columnIndices[2][191]) && stmt.isNull(columnIndices[2][192]) && stmt.isNull(columnIndices[2][193]) && stmt.isNull(columnIndices[2][194]) &&
                        stmt.isNull(columnIndices[2][195]) && stmt.isNull(columnIndices[2][196]) && stmt.isNull(columnIndices[2][197])) null else {
                        val contentId = if (stmt.isNull(columnIndices[2][175])) null else stmt.getText(columnIndices[2][175])
                        val startOfCredits = if (stmt.isNull(columnIndices[2][176])) null else stmt.getLong(columnIndices[2][176])
                        val eventStage = if (stmt.isNull(columnIndices[2][177])) null else stmt.getText(columnIndices[2][177])
                        val availability = if (stmt.isNull(columnIndices[2][178]) && stmt.isNull(columnIndices[2][179]) && stmt.isNull(columnIndices[2][180]) && stmt.isNull(columnIndices[2][181]) &&
                            stmt.isNull(columnIndices[2][182]) && stmt.isNull(columnIndices[2][183]) && stmt.isNull(columnIndices[2][184]) && stmt.isNull(columnIndices[2][185]) &&
                            stmt.isNull(columnIndices[2][186]) && stmt.isNull(columnIndices[2][187])) null else {
                            val available = if (stmt.isNull(columnIndices[2][178])) null else stmt.getLong(columnIndices[2][178]).toInt() != 0
                            val customerPlayableDateTime = if (stmt.isNull(columnIndices[2][179])) null else stmt.getLong(columnIndices[2][179])
                            val downloadable = if (stmt.isNull(columnIndices[2][180])) null else stmt.getLong(columnIndices[2][180]).toInt() != 0
                            val mediaType = if (stmt.isNull(columnIndices[2][181])) null else stmt.getText(columnIndices[2][181])
                            val offerStartTs = if (stmt.isNull(columnIndices[2][182])) null else stmt.getLong(columnIndices[2][182])
                            val offerEndTs = if (stmt.isNull(columnIndices[2][183])) null else stmt.getLong(columnIndices[2][183])
                            val extendedOfferEndTs = if (stmt.isNull(columnIndices[2][184])) null else stmt.getLong(columnIndices[2][184])
                            val freeOfferEndTs = if (stmt.isNull(columnIndices[2][185])) null else stmt.getLong(columnIndices[2][185])
                            val offerStage = if (stmt.isNull(columnIndices[2][186])) null else stmt.getText(columnIndices[2][186])
                            val streamable = if (stmt.isNull(columnIndices[2][187])) null else stmt.getLong(columnIndices[2][187]).toInt() != 0
                            TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                        }
                        val markers = if (stmt.isNull(columnIndices[2][188]) && stmt.isNull(columnIndices[2][189]) && stmt.isNull(columnIndices[2][190]) && stmt.isNull(columnIndices[2][191]) &&
                            stmt.isNull(columnIndices[2][192]) && stmt.isNull(columnIndices[2][193]) && stmt.isNull(columnIndices[2][194]) && stmt.isNull(columnIndices[2][195]) &&
                            stmt.isNull(columnIndices[2][196]) && stmt.isNull(columnIndices[2][197])) null else {
                            val endOfIntro = if (stmt.isNull(columnIndices[2][188])) null else stmt.getLong(columnIndices[2][188])
                            val endOfRecap = if (stmt.isNull(columnIndices[2][189])) null else stmt.getLong(columnIndices[2][189])
                            val hideSkipIntro = if (stmt.isNull(columnIndices[2][190])) null else stmt.getLong(columnIndices[2][190])
                            val hideSkipRecap = if (stmt.isNull(columnIndices[2][191])) null else stmt.getLong(columnIndices[2][191])
                            val markerStartOfCredits = if (stmt.isNull(columnIndices[2][192])) null else stmt.getLong(columnIndices[2][192])
                            val startOfIntro = if (stmt.isNull(columnIndices[2][193])) null else stmt.getLong(columnIndices[2][193])
                            val startOfRecap = if (stmt.isNull(columnIndices[2][194])) null else stmt.getLong(columnIndices[2][194])
                            val skipPointIntro = if (stmt.isNull(columnIndices[2][195])) null else stmt.getLong(columnIndices[2][195])
                            val skipPointRecap = if (stmt.isNull(columnIndices[2][196])) null else stmt.getLong(columnIndices[2][196])
                            val voiceOverEndCredits = if (stmt.isNull(columnIndices[2][197])) null else stmt.getLong(columnIndices[2][197])
                            TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                        }
                        TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                    }
                    // The unknown format uses columns 198 to 220, which come directly after the HD
                    // format's last column at 197.
                    val unknownFormat = if (stmt.isNull(columnIndices[2][198]) && stmt.isNull(columnIndices[2][199]) && stmt.isNull(columnIndices[2][200]) && stmt.isNull(columnIndices[2][201]) &&
                        stmt.isNull(columnIndices[2][202]) && stmt.isNull(columnIndices[2][203]) && stmt.isNull(columnIndices[2][204]) && stmt.isNull(columnIndices[2][205]) &&
                        stmt.isNull(columnIndices[2][206]) && stmt.isNull(columnIndices[2][207]) && stmt.isNull(columnIndices[2][208]) && stmt.isNull(columnIndices[2][209]) &&
                        stmt.isNull(columnIndices[2][210]) && stmt.isNull(columnIndices[2][211]) && stmt.isNull(columnIndices[2][212]) && stmt.isNull(columnIndices[2][213]) &&
                        stmt.isNull(columnIndices[2][214]) && stmt.isNull(columnIndices[2][215]) && stmt.isNull(columnIndices[2][216]) && stmt.isNull(columnIndices[2][217]) &&
                        stmt.isNull(columnIndices[2][218]) && stmt.isNull(columnIndices[2][219]) && stmt.isNull(columnIndices[2][220])) null else {
                        val contentId = if (stmt.isNull(columnIndices[2][198])) null else stmt.getText(columnIndices[2][198])
                        val startOfCredits = if (stmt.isNull(columnIndices[2][199])) null else stmt.getLong(columnIndices[2][199])
                        val eventStage = if (stmt.isNull(columnIndices[2][200])) null else stmt.getText(columnIndices[2][200])
                        val availability = if (stmt.isNull(columnIndices[2][201]) && stmt.isNull(columnIndices[2][202]) && stmt.isNull(columnIndices[2][203]) && stmt.isNull(columnIndices[2][204]) &&
                            stmt.isNull(columnIndices[2][205]) && stmt.isNull(columnIndices[2][206]) && stmt.isNull(columnIndices[2][207]) && stmt.isNull(columnIndices[2][208]) &&
                            stmt.isNull(columnIndices[2][209]) && stmt.isNull(columnIndices[2][210])) null else {
                            val available = if (stmt.isNull(columnIndices[2][201])) null else stmt.getLong(columnIndices[2][201]).toInt() != 0
                            val customerPlayableDateTime = if (stmt.isNull(columnIndices[2][202])) null else stmt.getLong(columnIndices[2][202])
                            val downloadable = if (stmt.isNull(columnIndices[2][203])) null else stmt.getLong(columnIndices[2][203]).toInt() != 0
                            val mediaType = if (stmt.isNull(columnIndices[2][204])) null else stmt.getText(columnIndices[2][204])
                            val offerStartTs = if (stmt.isNull(columnIndices[2][205])) null else stmt.getLong(columnIndices[2][205])
                            val offerEndTs = if (stmt.isNull(columnIndices[2][206])) null else stmt.getLong(columnIndices[2][206])
                            val extendedOfferEndTs = if (stmt.isNull(columnIndices[2][207])) null else stmt.getLong(columnIndices[2][207])
                            val freeOfferEndTs = if (stmt.isNull(columnIndices[2][208])) null else stmt.getLong(columnIndices[2][208])
                            val offerStage = if (stmt.isNull(columnIndices[2][209])) null else stmt.getText(columnIndices[2][209])
                            val streamable = if (stmt.isNull(columnIndices[2][210])) null else stmt.getLong(columnIndices[2][210]).toInt() != 0
                            TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                        }
                        val markers = if (stmt.isNull(columnIndices[2][211]) && stmt.isNull(columnIndices[2][212]) && stmt.isNull(columnIndices[2][213]) && stmt.isNull(columnIndices[2][214]) &&
                            stmt.isNull(columnIndices[2][215]) && stmt.isNull(columnIndices[2][216]) && stmt.isNull(columnIndices[2][217]) && stmt.isNull(columnIndices[2][218]) &&
                            stmt.isNull(columnIndices[2][219]) && stmt.isNull(columnIndices[2][220])) null else {
                            val endOfIntro = if (stmt.isNull(columnIndices[2][211])) null else stmt.getLong(columnIndices[2][211])
                            val endOfRecap = if (stmt.isNull(columnIndices[2][212])) null else stmt.getLong(columnIndices[2][212])
                            val hideSkipIntro = if (stmt.isNull(columnIndices[2][213])) null else stmt.getLong(columnIndices[2][213])
                            val hideSkipRecap = if (stmt.isNull(columnIndices[2][214])) null else stmt.getLong(columnIndices[2][214])
                            val markerStartOfCredits = if (stmt.isNull(columnIndices[2][215])) null else stmt.getLong(columnIndices[2][215])
                            val startOfIntro = if (stmt.isNull(columnIndices[2][216])) null else stmt.getLong(columnIndices[2][216])
                            val startOfRecap = if (stmt.isNull(columnIndices[2][217])) null else stmt.getLong(columnIndices[2][217])
                            val skipPointIntro = if (stmt.isNull(columnIndices[2][218])) null else stmt.getLong(columnIndices[2][218])
                            val skipPointRecap = if (stmt.isNull(columnIndices[2][219])) null else stmt.getLong(columnIndices[2][219])
                            val voiceOverEndCredits = if (stmt.isNull(columnIndices[2][220])) null else stmt.getLong(columnIndices[2][220])
                            TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                        }
                        TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                    }
                    // The preview spans columns 221 to 226, the last tile columns. Its age rating
                    // is nested, so a preview with only an age rating is still built.
                    val preview = if (stmt.isNull(columnIndices[2][221]) && stmt.isNull(columnIndices[2][222]) && stmt.isNull(columnIndices[2][223]) && stmt.isNull(columnIndices[2][224]) &&
                        stmt.isNull(columnIndices[2][225]) && stmt.isNull(columnIndices[2][226])) null else {
                        val previewProviderVariantId = if (stmt.isNull(columnIndices[2][221])) null else stmt.getText(columnIndices[2][221])
                        val previewType = if (stmt.isNull(columnIndices[2][222])) null else stmt.getText(columnIndices[2][222])
                        val previewAgeRating = if (stmt.isNull(columnIndices[2][223]) && stmt.isNull(columnIndices[2][224]) && stmt.isNull(columnIndices[2][225]) && stmt.isNull(columnIndices[2][226])) null else {
                            val display = if (stmt.isNull(columnIndices[2][223])) null else stmt.getText(columnIndices[2][223])
                            val pictogram = if (stmt.isNull(columnIndices[2][224])) null else stmt.getText(columnIndices[2][224])
                            val ratingSystemLogo = if (stmt.isNull(columnIndices[2][225])) null else stmt.getText(columnIndices[2][225])
                            val ratingSystemDescription = if (stmt.isNull(columnIndices[2][226])) null else stmt.getText(columnIndices[2][226])
                            AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                        }
                        PreviewEntity(previewProviderVariantId, previewType, previewAgeRating)
                    }
                    // The order of the constructor arguments differs from the column order, so
                    // each argument must match its named local rather than its position above. A
                    // repeated tile row is added again, because tiles go into a list rather than a
                    // map.
                    tilesOfRail.add(TileEntity(tileId, tileAtomId, tileType, tileUpdatedAt, tileIsError, tileRenderHint, tileActions, tileTitle, tileSlug, classification, tileSectionNavigation, ottCertificate, synopsisShort, synopsisLong, channel, duration, programmeUuid, seriesUuid, providerVariantId, ageRating, tileIsKidsContent, runtime, providerId, year, rating, upcoming, episodeName, episodeTitle, number, providerSeriesId, seasonNumber, seriesId, airingType, displayStartTime, exploreEnabled, startTimeEpoch, tileTagline, tileDescription, seriesName, seasonCount, serviceKey, streamPosition, tileCatalogueType, tileColorDominant, colorUnfocus, tileColorSecondary, tileLinkId, tileLinkInfo, tileLinkIdRank, tileMaxItems, tileOrientation, tileUri, tileExternalUrl, tileImageUrl, tileItemsCount, timestamp, smartCallToAction, merlinAlternateId, genreList, tileRefreshPolicy, badging, sdFormat, hdFormat, unknownFormat, tileAssetCampaign, trailers, liveInfoDescription, liveInfoContent, medalEvent, tileScheduleInfo, boundId, unboundId, tileTileType, episodeNumber, channelType, facts, tileVersion, preview, contentExperienceFeatures, tileState, lastItemAddedTs, sampleContent, styleMap, hideOfferEnd, tellaVanId))
                }
                // Pages whose rows all lack a rail still appear, with an empty rail map. If no
                // rows match, the result is an empty map.
                return result
            } finally {
                stmt.close()
            }
        }
    }
}
