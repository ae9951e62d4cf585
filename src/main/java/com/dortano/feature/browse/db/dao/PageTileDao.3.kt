package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.e0_2
import app.browse.converter.EntityListCodec
import browse.db.entity.ActionsEntity
import browse.db.entity.AgeRatingEntity
import browse.db.entity.AssetCampaignEntity
import browse.db.entity.BrowsePage
import browse.db.entity.CampaignPlacement
import browse.db.entity.ChannelEntity
import browse.db.entity.DurationEntity
import browse.db.entity.LinkInfoEntity
import browse.db.entity.PreviewEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageTemplateEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.ScheduleInfoEntity
import browse.db.entity.TileBadgingEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileFormatAvailabilityEntity
import browse.db.entity.TileFormatEntity
import browse.db.entity.TileFormatMarkersEntity
import browse.db.entity.TileLiveBadgingEntity
import browse.db.entity.TileTuneInBadgingEntity
import browse.db.entity.TtlEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import converter.DateConverter
import java.time.Duration
import java.time.Instant
import kotlin.reflect.KClass
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement

@Instrumented
class PageTileDao(
    private val database: e0_2,
    private val convertersLazy: Lazy<EntityListCodec>,
) : PageRailDao() {

    @Instrumented
    companion object {
        /**
         * Returns a list holding only the EntityListCodec class.
         */
        fun getEntityClasses(): List<KClass<*>> = listOf(EntityListCodec::class)

        // Groups the joined page/rail/tile rows into pages, their rails and the rails' tiles. A row whose
        // rail (or tile) columns are all null only adds the levels above it.
        @JvmStatic
        private fun readPageRailTiles(
            sql: String,
            id: String,
            pageId: String,
            dao: PageTileDao,
            connection: SQLiteConnection,
        ): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
            // The statement is prepared once for the whole read and closed in the finally block
            // below, even when binding, stepping or building an entity throws.
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                // The four placeholders are positional. The same id fills the first three and
                // pageId fills the fourth, so this order must match the placeholder order in sql.
                stmt.bindText(1, id)
                stmt.bindText(2, id)
                stmt.bindText(3, id)
                stmt.bindText(4, pageId)
                // The joined result repeats names such as atom_id, type and title across the page,
                // rail and tile parts. The resolver gives back one index array per name list, so
                // columnIndices[k][i] is the result column for the i-th name of list k. Every
                // numeric index used below depends on the exact order of these lists.
                val columnIndices: Array<IntArray> = AmbiguousColumnResolver.resolve(
                    stmt.getColumnNames(),
                    arrayOf(
                        arrayOf(
                            "page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation",
                            "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation",
                            "render_hint_template", "render_hint_group_template", "render_hint_sub_template",
                            "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort",
                            "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction",
                            "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style",
                            "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set",
                            "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown",
                            "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id",
                            "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name",
                            "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url",
                            "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight",
                            "asset_campaign_placement_showcase",
                        ),
                        arrayOf(
                            "page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation",
                            "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation",
                            "render_hint_template", "render_hint_group_template", "render_hint_sub_template",
                            "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort",
                            "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction",
                            "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style",
                            "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set",
                            "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown",
                            "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id",
                            "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name",
                            "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url",
                            "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight",
                            "asset_campaign_placement_showcase", "rail_id", "is_error", "items_count", "catalogue_type",
                            "description", "link_id", "max_items", "orientation", "tagline", "color_dominant",
                            "color_secondary", "color_un_focus", "link_id_rank", "uri", "external_url", "tile_image_url",
                            "short_description", "starts_at", "state", "link_info_node_id", "link_info_type",
                            "link_info_group_id", "link_info_slug", "image_template_type", "image_template_template",
                            "schedule_info_start", "schedule_info_end", "schedule_info_filter_genre_list",
                        ),
                        arrayOf(
                            "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content",
                            "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation",
                            "render_hint_template", "render_hint_group_template", "render_hint_sub_template",
                            "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort",
                            "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction",
                            "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style",
                            "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set",
                            "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown",
                            "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id",
                            "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name",
                            "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url",
                            "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight",
                            "asset_campaign_placement_showcase", "is_error", "items_count", "catalogue_type", "description",
                            "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary",
                            "link_id_rank", "uri", "external_url", "tile_image_url", "state", "link_info_node_id",
                            "link_info_type", "link_info_group_id", "link_info_slug", "schedule_info_start",
                            "schedule_info_end", "schedule_info_filter_genre_list", "tile_id", "classification",
                            "ott_certificate", "synopsis_short", "synopsis_long", "programme_uuid", "series_uuid",
                            "provider_variant_id", "runtime", "provider_id", "year", "rating", "upcoming", "episode_name",
                            "episode_title", "number", "provider_series_id", "season_number", "series_id", "airing_type",
                            "display_start_time", "explore_enabled", "start_time_epoch", "series_name", "season_count",
                            "service_key", "stream_position", "color_unfocus", "timestamp", "smart_call_to_action",
                            "merlin_alternate_id", "genre_list", "trailers", "live_info_description", "live_info_content",
                            "medal_event", "bound_id", "unbound_id", "tile_type", "episode_number", "channel_type", "facts",
                            "tile_version", "content_experience_features", "lastItemAddedTs", "sampleContent", "style_map",
                            "hideOfferEnd", "viewing_history_id", "channel_name", "channel_logo_style",
                            "channel_age_rating_display", "channel_age_rating_pictogram",
                            "channel_age_rating_rating_system_logo", "channel_age_rating_rating_system_description",
                            "duration_duration_milliseconds", "duration_duration_minutes", "duration_duration_seconds",
                            "age_rating_display", "age_rating_pictogram", "age_rating_rating_system_logo",
                            "age_rating_rating_system_description", "badging_availability_tag_line",
                            "badging_tune_in_badging_message", "badging_tune_in_badging_value",
                            "badging_tune_in_badging_render_hint_orientation", "badging_tune_in_badging_render_hint_template",
                            "badging_tune_in_badging_render_hint_group_template",
                            "badging_tune_in_badging_render_hint_sub_template", "badging_tune_in_badging_render_hint_view_all",
                            "badging_tune_in_badging_render_hint_hide_title", "badging_tune_in_badging_render_hint_hide_logo",
                            "badging_tune_in_badging_render_hint_sort", "badging_tune_in_badging_render_hint_autoplay",
                            "badging_tune_in_badging_render_hint_show_if_kids_profile",
                            "badging_tune_in_badging_render_hint_interaction",
                            "badging_tune_in_badging_render_hint_secondary_navigation",
                            "badging_tune_in_badging_render_hint_numbered_rail", "badging_tune_in_badging_render_hint_style",
                            "badging_tune_in_badging_render_hint_title", "badging_tune_in_badging_render_hint_eyebrow",
                            "badging_tune_in_badging_render_hint_tile_metadata_area",
                            "badging_tune_in_badging_render_hint_cta_set",
                            "badging_tune_in_badging_render_hint_context_menu_cta_set",
                            "badging_tune_in_badging_render_hint_image_template", "badging_live_badging_message",
                            "badging_live_badging_value", "sd_format_content_id", "sd_format_start_of_credits",
                            "sd_format_event_stage", "sd_format_availability_available",
                            "sd_format_availability_customer_playable_date_time", "sd_format_availability_downloadable",
                            "sd_format_availability_media_type", "sd_format_availability_offer_start_ts",
                            "sd_format_availability_offer_end_ts", "sd_format_availability_extended_offer_end_ts",
                            "sd_format_availability_free_offer_end_ts", "sd_format_availability_offer_stage",
                            "sd_format_availability_streamable", "sd_format_markers_end_of_intro",
                            "sd_format_markers_end_of_recap", "sd_format_markers_hide_skip_intro",
                            "sd_format_markers_hide_skip_recap", "sd_format_markers_start_of_credits",
                            "sd_format_markers_start_of_intro", "sd_format_markers_start_of_recap",
                            "sd_format_markers_skip_point_intro", "sd_format_markers_skip_point_recap",
                            "sd_format_markers_voice_over_end_credits", "hd_format_content_id", "hd_format_start_of_credits",
                            "hd_format_event_stage", "hd_format_availability_available",
                            "hd_format_availability_customer_playable_date_time", "hd_format_availability_downloadable",
                            "hd_format_availability_media_type", "hd_format_availability_offer_start_ts",
                            "hd_format_availability_offer_end_ts", "hd_format_availability_extended_offer_end_ts",
                            "hd_format_availability_free_offer_end_ts", "hd_format_availability_offer_stage",
                            "hd_format_availability_streamable", "hd_format_markers_end_of_intro",
                            "hd_format_markers_end_of_recap", "hd_format_markers_hide_skip_intro",
                            "hd_format_markers_hide_skip_recap", "hd_format_markers_start_of_credits",
                            "hd_format_markers_start_of_intro", "hd_format_markers_start_of_recap",
                            "hd_format_markers_skip_point_intro", "hd_format_markers_skip_point_recap",
                            "hd_format_markers_voice_over_end_credits", "unknown_format_content_id",
                            "unknown_format_start_of_credits", "unknown_format_event_stage",
                            "unknown_format_availability_available", "unknown_format_availability_customer_playable_date_time",
                            "unknown_format_availability_downloadable", "unknown_format_availability_media_type",
                            "unknown_format_availability_offer_start_ts", "unknown_format_availability_offer_end_ts",
                            "unknown_format_availability_extended_offer_end_ts",
                            "unknown_format_availability_free_offer_end_ts", "unknown_format_availability_offer_stage",
                            "unknown_format_availability_streamable", "unknown_format_markers_end_of_intro",
                            "unknown_format_markers_end_of_recap", "unknown_format_markers_hide_skip_intro",
                            "unknown_format_markers_hide_skip_recap", "unknown_format_markers_start_of_credits",
                            "unknown_format_markers_start_of_intro", "unknown_format_markers_start_of_recap",
                            "unknown_format_markers_skip_point_intro", "unknown_format_markers_skip_point_recap",
                            "unknown_format_markers_voice_over_end_credits", "preview_providerVariantId", "preview_type",
                            "preview_age_rating_display", "preview_age_rating_pictogram",
                            "preview_age_rating_rating_system_logo", "preview_age_rating_rating_system_description",
                        ),
                    ),
                )
                // LinkedHashMap keeps pages in the order their first row arrives. The nested rail
                // maps work the same way, so the output follows the row order of the query.
                val result: MutableMap<BrowsePage, MutableMap<RailEntity, MutableList<TileEntity>>> = LinkedHashMap()
                while (stmt.step()) {
                    // Page columns
                    val pageRowId: String = stmt.getText(columnIndices[0][0])
                    val pageAtomId: String = stmt.getText(columnIndices[0][1])
                    val pageType: String = stmt.getText(columnIndices[0][2])
                    // updated_at is stored as a Long and turned into an Instant by DateConverter.
                    val pageUpdatedAtMillis: Long = stmt.getLong(columnIndices[0][3])
                    val pageUpdatedAt: Instant = DateConverter.toInstant(pageUpdatedAtMillis)
                    val pageTitle: String? = if (stmt.isNull(columnIndices[0][4])) null else stmt.getText(columnIndices[0][4])
                    val pageSlug: String? = if (stmt.isNull(columnIndices[0][5])) null else stmt.getText(columnIndices[0][5])
                    val pageSectionNavigation: String? = if (stmt.isNull(columnIndices[0][6])) null else stmt.getText(columnIndices[0][6])
                    // SQLite has no boolean type, so any nonzero integer reads as true. The Long
                    // is cut to Int first, so only the low 32 bits are tested.
                    val pageIsKidsContent: Boolean = stmt.getLong(columnIndices[0][7]).toInt() != 0
                    val pageActions: ActionsEntity?
                    if (stmt.isNull(columnIndices[0][8]) && stmt.isNull(columnIndices[0][9]) && stmt.isNull(columnIndices[0][10])) {
                        pageActions = null
                    } else {
                        val actionsExpand: String? = if (stmt.isNull(columnIndices[0][8])) null else stmt.getText(columnIndices[0][8])
                        val actionsRefresh: String? = if (stmt.isNull(columnIndices[0][9])) null else stmt.getText(columnIndices[0][9])
                        val actionsOpen: String? = if (stmt.isNull(columnIndices[0][10])) null else stmt.getText(columnIndices[0][10])
                        pageActions = ActionsEntity(actionsExpand, actionsRefresh, actionsOpen)
                    }
                    val pageRenderHint: RenderHintEntity?
                    if ((11..30).all { stmt.isNull(columnIndices[0][it]) }) {
                        pageRenderHint = null
                    } else {
                        val hintOrientation: String? = if (stmt.isNull(columnIndices[0][11])) null else stmt.getText(columnIndices[0][11])
                        val hintTemplate: String? = if (stmt.isNull(columnIndices[0][12])) null else stmt.getText(columnIndices[0][12])
                        val hintGroupTemplate: String? = if (stmt.isNull(columnIndices[0][13])) null else stmt.getText(columnIndices[0][13])
                        val hintSubTemplate: String? = if (stmt.isNull(columnIndices[0][14])) null else stmt.getText(columnIndices[0][14])
                        val hintViewAll: Boolean? = if (stmt.isNull(columnIndices[0][15])) null else stmt.getLong(columnIndices[0][15]).toInt() != 0
                        val hintHideTitle: Boolean? = if (stmt.isNull(columnIndices[0][16])) null else stmt.getLong(columnIndices[0][16]).toInt() != 0
                        val hintHideLogo: Boolean? = if (stmt.isNull(columnIndices[0][17])) null else stmt.getLong(columnIndices[0][17]).toInt() != 0
                        val hintSort: Boolean? = if (stmt.isNull(columnIndices[0][18])) null else stmt.getLong(columnIndices[0][18]).toInt() != 0
                        val hintAutoplay: Boolean? = if (stmt.isNull(columnIndices[0][19])) null else stmt.getLong(columnIndices[0][19]).toInt() != 0
                        val hintShowIfKidsProfile: Boolean? = if (stmt.isNull(columnIndices[0][20])) null else stmt.getLong(columnIndices[0][20]).toInt() != 0
                        val hintInteraction: Boolean? = if (stmt.isNull(columnIndices[0][21])) null else stmt.getLong(columnIndices[0][21]).toInt() != 0
                        val hintSecondaryNavigation: Boolean? = if (stmt.isNull(columnIndices[0][22])) null else stmt.getLong(columnIndices[0][22]).toInt() != 0
                        val hintNumberedRail: Boolean? = if (stmt.isNull(columnIndices[0][23])) null else stmt.getLong(columnIndices[0][23]).toInt() != 0
                        val hintStyle: String? = if (stmt.isNull(columnIndices[0][24])) null else stmt.getText(columnIndices[0][24])
                        val hintTitle: String? = if (stmt.isNull(columnIndices[0][25])) null else stmt.getText(columnIndices[0][25])
                        val hintEyebrow: String? = if (stmt.isNull(columnIndices[0][26])) null else stmt.getText(columnIndices[0][26])
                        val hintTileMetadataArea: String? = if (stmt.isNull(columnIndices[0][27])) null else stmt.getText(columnIndices[0][27])
                        val hintCtaSet: String? = if (stmt.isNull(columnIndices[0][28])) null else stmt.getText(columnIndices[0][28])
                        val hintContextMenuCtaSet: String? = if (stmt.isNull(columnIndices[0][29])) null else stmt.getText(columnIndices[0][29])
                        val hintImageTemplate: String? = if (stmt.isNull(columnIndices[0][30])) null else stmt.getText(columnIndices[0][30])
                        pageRenderHint = RenderHintEntity(
                            hintOrientation, hintTemplate, hintGroupTemplate, hintSubTemplate, hintViewAll,
                            hintHideTitle, hintHideLogo, hintSort, hintAutoplay, hintShowIfKidsProfile, hintInteraction,
                            hintSecondaryNavigation, hintNumberedRail, hintStyle, hintTitle, hintEyebrow,
                            hintTileMetadataArea, hintCtaSet, hintContextMenuCtaSet, hintImageTemplate,
                        )
                    }
                    // The cooldown is stored as a Long and converted by DateConverter only when it
                    // is present.
                    val pageCooldownMillis: Long? = if (stmt.isNull(columnIndices[0][31])) null else stmt.getLong(columnIndices[0][31])
                    val pageCooldown: Duration? = if (pageCooldownMillis == null) null else DateConverter.toDuration(pageCooldownMillis)
                    val pageTtl: TtlEntity?
                    if (stmt.isNull(columnIndices[0][32]) && stmt.isNull(columnIndices[0][33])) {
                        pageTtl = null
                    } else {
                        val ttlValue: Duration = DateConverter.toDuration(stmt.getLong(columnIndices[0][32]))
                        val ttlType: String = stmt.getText(columnIndices[0][33])
                        pageTtl = TtlEntity(ttlValue, ttlType)
                    }
                    // The page always gets a RefreshPolicyEntity, even when cooldown and ttl are
                    // both null. The rail part, at line 359, gets null in that case.
                    val pageRefreshPolicy = RefreshPolicyEntity(pageCooldown, pageTtl)
                    val pageAssetCampaign: AssetCampaignEntity?
                    if ((34..43).all { stmt.isNull(columnIndices[0][it]) }) {
                        pageAssetCampaign = null
                    } else {
                        val campaignId: String = stmt.getText(columnIndices[0][34])
                        val campaignTrackingId: String? = if (stmt.isNull(columnIndices[0][35])) null else stmt.getText(columnIndices[0][35])
                        val campaignType: String? = if (stmt.isNull(columnIndices[0][36])) null else stmt.getText(columnIndices[0][36])
                        val campaignName: String? = if (stmt.isNull(columnIndices[0][37])) null else stmt.getText(columnIndices[0][37])
                        val campaignPixelFreeWheelUrl: String? = if (stmt.isNull(columnIndices[0][38])) null else stmt.getText(columnIndices[0][38])
                        val campaignPixelThirdPartyUrl: String? = if (stmt.isNull(columnIndices[0][39])) null else stmt.getText(columnIndices[0][39])
                        val campaignCreatedDate: Long? = if (stmt.isNull(columnIndices[0][40])) null else stmt.getLong(columnIndices[0][40])
                        val campaignTitle: String? = if (stmt.isNull(columnIndices[0][41])) null else stmt.getText(columnIndices[0][41])
                        val campaignPlacement: CampaignPlacement?
                        if (stmt.isNull(columnIndices[0][42]) && stmt.isNull(columnIndices[0][43])) {
                            campaignPlacement = null
                        } else {
                            val placementSpotlight: Boolean? = if (stmt.isNull(columnIndices[0][42])) null else stmt.getLong(columnIndices[0][42]).toInt() != 0
                            val placementShowcase: Boolean? = if (stmt.isNull(columnIndices[0][43])) null else stmt.getLong(columnIndices[0][43]).toInt() != 0
                            campaignPlacement = CampaignPlacement(placementSpotlight, placementShowcase)
                        }
                        pageAssetCampaign = AssetCampaignEntity(
                            campaignId, campaignTrackingId, campaignType, campaignName, campaignPixelFreeWheelUrl,
                            campaignPixelThirdPartyUrl, campaignCreatedDate, campaignTitle, campaignPlacement,
                        )
                    }
                    // This page object is the key for the map below. Rows whose page columns
                    // decode to equal values merge into one entry, so this relies on BrowsePage
                    // equality and hashing.
                    val page = BrowsePage(
                        pageRowId, pageAtomId, pageType, pageUpdatedAt, pageTitle, pageSlug, pageSectionNavigation,
                        pageActions, pageRenderHint, pageRefreshPolicy, pageAssetCampaign, pageIsKidsContent,
                    )
                    // The rail map is fetched or created before the rail columns are checked, so a
                    // page whose rows have no rail still shows up with an empty rail map.
                    val railMap: MutableMap<RailEntity, MutableList<TileEntity>>
                    if (result.containsKey(page)) {
                        railMap = result.getValue(page)
                    } else {
                        railMap = LinkedHashMap()
                        result.put(page, railMap)
                    }
                    // The rail list has 72 names, indices 0..71. If all of them are null, this row
                    // has no rail, and so no tile, and only the page is recorded.
                    if ((0..71).all { stmt.isNull(columnIndices[1][it]) }) {
                        continue
                    }

                    // Rail columns
                    val railPageId: String = stmt.getText(columnIndices[1][0])
                    val railAtomId: String = stmt.getText(columnIndices[1][1])
                    val railType: String = stmt.getText(columnIndices[1][2])
                    val railUpdatedAt: Instant = DateConverter.toInstant(stmt.getLong(columnIndices[1][3]))
                    val railTitle: String? = if (stmt.isNull(columnIndices[1][4])) null else stmt.getText(columnIndices[1][4])
                    val railSlug: String? = if (stmt.isNull(columnIndices[1][5])) null else stmt.getText(columnIndices[1][5])
                    val railSectionNavigation: String? = if (stmt.isNull(columnIndices[1][6])) null else stmt.getText(columnIndices[1][6])
                    val railIsKidsContent: Boolean = stmt.getLong(columnIndices[1][7]).toInt() != 0
                    // Index 44 is rail_id, the first column that is not in the page list. It and
                    // is_error at 45 are read without null checks.
                    val railId: String = stmt.getText(columnIndices[1][44])
                    val railIsError: Boolean = stmt.getLong(columnIndices[1][45]).toInt() != 0
                    // items_count is cut from Long to Int, so only the low 32 bits are kept.
                    val railItemsCount: Int? = if (stmt.isNull(columnIndices[1][46])) null else stmt.getLong(columnIndices[1][46]).toInt()
                    val railCatalogueType: String? = if (stmt.isNull(columnIndices[1][47])) null else stmt.getText(columnIndices[1][47])
                    val railDescription: String? = if (stmt.isNull(columnIndices[1][48])) null else stmt.getText(columnIndices[1][48])
                    val railLinkId: String? = if (stmt.isNull(columnIndices[1][49])) null else stmt.getText(columnIndices[1][49])
                    val railMaxItems: Int? = if (stmt.isNull(columnIndices[1][50])) null else stmt.getLong(columnIndices[1][50]).toInt()
                    val railOrientation: String? = if (stmt.isNull(columnIndices[1][51])) null else stmt.getText(columnIndices[1][51])
                    val railTagline: String? = if (stmt.isNull(columnIndices[1][52])) null else stmt.getText(columnIndices[1][52])
                    val railColorDominant: String? = if (stmt.isNull(columnIndices[1][53])) null else stmt.getText(columnIndices[1][53])
                    val railColorSecondary: String? = if (stmt.isNull(columnIndices[1][54])) null else stmt.getText(columnIndices[1][54])
                    // color_un_focus, at 55, appears only in the rail list. The tile reads
                    // color_unfocus from its own list instead.
                    val railColorUnFocus: String? = if (stmt.isNull(columnIndices[1][55])) null else stmt.getText(columnIndices[1][55])
                    val railLinkIdRank: Int? = if (stmt.isNull(columnIndices[1][56])) null else stmt.getLong(columnIndices[1][56]).toInt()
                    val railUri: String? = if (stmt.isNull(columnIndices[1][57])) null else stmt.getText(columnIndices[1][57])
                    val railExternalUrl: String? = if (stmt.isNull(columnIndices[1][58])) null else stmt.getText(columnIndices[1][58])
                    val railTileImageUrl: String? = if (stmt.isNull(columnIndices[1][59])) null else stmt.getText(columnIndices[1][59])
                    val railShortDescription: String? = if (stmt.isNull(columnIndices[1][60])) null else stmt.getText(columnIndices[1][60])
                    // starts_at, at 61, is read without a null check and converted to an Instant.
                    val railStartsAt: Instant = DateConverter.toInstant(stmt.getLong(columnIndices[1][61]))
                    val railState: String? = if (stmt.isNull(columnIndices[1][62])) null else stmt.getText(columnIndices[1][62])
                    val railActions: ActionsEntity?
                    if (stmt.isNull(columnIndices[1][8]) && stmt.isNull(columnIndices[1][9]) && stmt.isNull(columnIndices[1][10])) {
                        railActions = null
                    } else {
                        val actionsExpand: String? = if (stmt.isNull(columnIndices[1][8])) null else stmt.getText(columnIndices[1][8])
                        val actionsRefresh: String? = if (stmt.isNull(columnIndices[1][9])) null else stmt.getText(columnIndices[1][9])
                        val actionsOpen: String? = if (stmt.isNull(columnIndices[1][10])) null else stmt.getText(columnIndices[1][10])
                        railActions = ActionsEntity(actionsExpand, actionsRefresh, actionsOpen)
                    }
                    val railRenderHint: RenderHintEntity?
                    if ((11..30).all { stmt.isNull(columnIndices[1][it]) }) {
                        railRenderHint = null
                    } else {
                        val hintOrientation: String? = if (stmt.isNull(columnIndices[1][11])) null else stmt.getText(columnIndices[1][11])
                        val hintTemplate: String? = if (stmt.isNull(columnIndices[1][12])) null else stmt.getText(columnIndices[1][12])
                        val hintGroupTemplate: String? = if (stmt.isNull(columnIndices[1][13])) null else stmt.getText(columnIndices[1][13])
                        val hintSubTemplate: String? = if (stmt.isNull(columnIndices[1][14])) null else stmt.getText(columnIndices[1][14])
                        val hintViewAll: Boolean? = if (stmt.isNull(columnIndices[1][15])) null else stmt.getLong(columnIndices[1][15]).toInt() != 0
                        val hintHideTitle: Boolean? = if (stmt.isNull(columnIndices[1][16])) null else stmt.getLong(columnIndices[1][16]).toInt() != 0
                        val hintHideLogo: Boolean? = if (stmt.isNull(columnIndices[1][17])) null else stmt.getLong(columnIndices[1][17]).toInt() != 0
                        val hintSort: Boolean? = if (stmt.isNull(columnIndices[1][18])) null else stmt.getLong(columnIndices[1][18]).toInt() != 0
                        val hintAutoplay: Boolean? = if (stmt.isNull(columnIndices[1][19])) null else stmt.getLong(columnIndices[1][19]).toInt() != 0
                        val hintShowIfKidsProfile: Boolean? = if (stmt.isNull(columnIndices[1][20])) null else stmt.getLong(columnIndices[1][20]).toInt() != 0
                        val hintInteraction: Boolean? = if (stmt.isNull(columnIndices[1][21])) null else stmt.getLong(columnIndices[1][21]).toInt() != 0
                        val hintSecondaryNavigation: Boolean? = if (stmt.isNull(columnIndices[1][22])) null else stmt.getLong(columnIndices[1][22]).toInt() != 0
                        val hintNumberedRail: Boolean? = if (stmt.isNull(columnIndices[1][23])) null else stmt.getLong(columnIndices[1][23]).toInt() != 0
                        val hintStyle: String? = if (stmt.isNull(columnIndices[1][24])) null else stmt.getText(columnIndices[1][24])
                        val hintTitle: String? = if (stmt.isNull(columnIndices[1][25])) null else stmt.getText(columnIndices[1][25])
                        val hintEyebrow: String? = if (stmt.isNull(columnIndices[1][26])) null else stmt.getText(columnIndices[1][26])
                        val hintTileMetadataArea: String? = if (stmt.isNull(columnIndices[1][27])) null else stmt.getText(columnIndices[1][27])
                        val hintCtaSet: String? = if (stmt.isNull(columnIndices[1][28])) null else stmt.getText(columnIndices[1][28])
                        val hintContextMenuCtaSet: String? = if (stmt.isNull(columnIndices[1][29])) null else stmt.getText(columnIndices[1][29])
                        val hintImageTemplate: String? = if (stmt.isNull(columnIndices[1][30])) null else stmt.getText(columnIndices[1][30])
                        railRenderHint = RenderHintEntity(
                            hintOrientation, hintTemplate, hintGroupTemplate, hintSubTemplate, hintViewAll,
                            hintHideTitle, hintHideLogo, hintSort, hintAutoplay, hintShowIfKidsProfile, hintInteraction,
                            hintSecondaryNavigation, hintNumberedRail, hintStyle, hintTitle, hintEyebrow,
                            hintTileMetadataArea, hintCtaSet, hintContextMenuCtaSet, hintImageTemplate,
                        )
                    }
                    // Unlike the page, the rail's refresh policy is null when cooldown and both
                    // ttl columns are null.
                    val railRefreshPolicy: RefreshPolicyEntity?
                    if (stmt.isNull(columnIndices[1][31]) && stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) {
                        railRefreshPolicy = null
                    } else {
                        val cooldownMillis: Long? = if (stmt.isNull(columnIndices[1][31])) null else stmt.getLong(columnIndices[1][31])
                        val cooldown: Duration? = if (cooldownMillis == null) null else DateConverter.toDuration(cooldownMillis)
                        val ttl: TtlEntity?
                        if (stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) {
                            ttl = null
                        } else {
                            val ttlValue: Duration = DateConverter.toDuration(stmt.getLong(columnIndices[1][32]))
                            val ttlType: String = stmt.getText(columnIndices[1][33])
                            ttl = TtlEntity(ttlValue, ttlType)
                        }
                        railRefreshPolicy = RefreshPolicyEntity(cooldown, ttl)
                    }
                    val railAssetCampaign: AssetCampaignEntity?
                    if ((34..43).all { stmt.isNull(columnIndices[1][it]) }) {
                        railAssetCampaign = null
                    } else {
                        val campaignId: String = stmt.getText(columnIndices[1][34])
                        val campaignTrackingId: String? = if (stmt.isNull(columnIndices[1][35])) null else stmt.getText(columnIndices[1][35])
                        val campaignType: String? = if (stmt.isNull(columnIndices[1][36])) null else stmt.getText(columnIndices[1][36])
                        val campaignName: String? = if (stmt.isNull(columnIndices[1][37])) null else stmt.getText(columnIndices[1][37])
                        val campaignPixelFreeWheelUrl: String? = if (stmt.isNull(columnIndices[1][38])) null else stmt.getText(columnIndices[1][38])
                        val campaignPixelThirdPartyUrl: String? = if (stmt.isNull(columnIndices[1][39])) null else stmt.getText(columnIndices[1][39])
                        val campaignCreatedDate: Long? = if (stmt.isNull(columnIndices[1][40])) null else stmt.getLong(columnIndices[1][40])
                        val campaignTitle: String? = if (stmt.isNull(columnIndices[1][41])) null else stmt.getText(columnIndices[1][41])
                        val campaignPlacement: CampaignPlacement?
                        if (stmt.isNull(columnIndices[1][42]) && stmt.isNull(columnIndices[1][43])) {
                            campaignPlacement = null
                        } else {
                            val placementSpotlight: Boolean? = if (stmt.isNull(columnIndices[1][42])) null else stmt.getLong(columnIndices[1][42]).toInt() != 0
                            val placementShowcase: Boolean? = if (stmt.isNull(columnIndices[1][43])) null else stmt.getLong(columnIndices[1][43]).toInt() != 0
                            campaignPlacement = CampaignPlacement(placementSpotlight, placementShowcase)
                        }
                        railAssetCampaign = AssetCampaignEntity(
                            campaignId, campaignTrackingId, campaignType, campaignName, campaignPixelFreeWheelUrl,
                            campaignPixelThirdPartyUrl, campaignCreatedDate, campaignTitle, campaignPlacement,
                        )
                    }
                    val railLinkInfo: LinkInfoEntity?
                    if (stmt.isNull(columnIndices[1][63]) && stmt.isNull(columnIndices[1][64]) && stmt.isNull(columnIndices[1][65]) && stmt.isNull(columnIndices[1][66])) {
                        railLinkInfo = null
                    } else {
                        val linkInfoNodeId: String? = if (stmt.isNull(columnIndices[1][63])) null else stmt.getText(columnIndices[1][63])
                        val linkInfoType: String? = if (stmt.isNull(columnIndices[1][64])) null else stmt.getText(columnIndices[1][64])
                        val linkInfoGroupId: String? = if (stmt.isNull(columnIndices[1][65])) null else stmt.getText(columnIndices[1][65])
                        val linkInfoSlug: String? = if (stmt.isNull(columnIndices[1][66])) null else stmt.getText(columnIndices[1][66])
                        railLinkInfo = LinkInfoEntity(linkInfoNodeId, linkInfoType, linkInfoGroupId, linkInfoSlug)
                    }
                    val railImageTemplate: RailImageTemplateEntity?
                    if (stmt.isNull(columnIndices[1][67]) && stmt.isNull(columnIndices[1][68])) {
                        railImageTemplate = null
                    } else {
                        val imageTemplateType: String = stmt.getText(columnIndices[1][67])
                        val imageTemplateTemplate: String? = if (stmt.isNull(columnIndices[1][68])) null else stmt.getText(columnIndices[1][68])
                        railImageTemplate = RailImageTemplateEntity(imageTemplateType, imageTemplateTemplate)
                    }
                    val railScheduleInfo: ScheduleInfoEntity?
                    if (stmt.isNull(columnIndices[1][69]) && stmt.isNull(columnIndices[1][70]) && stmt.isNull(columnIndices[1][71])) {
                        railScheduleInfo = null
                    } else {
                        val scheduleStart: Long? = if (stmt.isNull(columnIndices[1][69])) null else stmt.getLong(columnIndices[1][69])
                        val scheduleEnd: Long? = if (stmt.isNull(columnIndices[1][70])) null else stmt.getLong(columnIndices[1][70])
                        val genreListJson: String? = if (stmt.isNull(columnIndices[1][71])) null else stmt.getText(columnIndices[1][71])
                        // The genre list is stored as text and decoded through the dao's
                        // converters. The decoder is only called when the column is non-null.
                        val genreList = if (genreListJson == null) null else dao.getConverters().toGenreList(genreListJson)
                        railScheduleInfo = ScheduleInfoEntity(scheduleStart, scheduleEnd, genreList)
                    }
                    // The rail object is the key in the page's rail map. Rows that repeat the same
                    // rail merge into it, and their tiles go into one list.
                    val rail = RailEntity(
                        railId, railPageId, railAtomId, railType, railUpdatedAt, railIsError, railRenderHint,
                        railActions, railTitle, railItemsCount, railSlug, railCatalogueType, railSectionNavigation,
                        railDescription, railLinkId, railMaxItems, railOrientation, railTagline, railColorDominant,
                        railColorSecondary, railColorUnFocus, railLinkInfo, railLinkIdRank, railUri, railExternalUrl,
                        railTileImageUrl, railRefreshPolicy, railImageTemplate, railShortDescription, railScheduleInfo,
                        railStartsAt, railAssetCampaign, railState, railIsKidsContent,
                    )
                    // The tile list is created before the tile columns are checked, so a rail that
                    // has no tiles maps to an empty list.
                    val tileList: MutableList<TileEntity>
                    if (railMap.containsKey(rail)) {
                        tileList = railMap.getValue(rail)
                    } else {
                        tileList = ArrayList()
                        railMap.put(rail, tileList)
                    }
                    // The tile list has 227 names, indices 0..226. If all of them are null, the
                    // row has no tile and only the page and rail are kept.
                    if ((0..226).all { stmt.isNull(columnIndices[2][it]) }) {
                        continue
                    }

                    // Tile columns
                    val tileAtomId: String? = if (stmt.isNull(columnIndices[2][0])) null else stmt.getText(columnIndices[2][0])
                    val tileType: String? = if (stmt.isNull(columnIndices[2][1])) null else stmt.getText(columnIndices[2][1])
                    // The tile's updated_at may be null, unlike the page's and the rail's, and it
                    // is converted only when present.
                    val tileUpdatedAtMillis: Long? = if (stmt.isNull(columnIndices[2][2])) null else stmt.getLong(columnIndices[2][2])
                    val tileUpdatedAt: Instant? = if (tileUpdatedAtMillis == null) null else DateConverter.toInstant(tileUpdatedAtMillis)
                    val tileTitle: String? = if (stmt.isNull(columnIndices[2][3])) null else stmt.getText(columnIndices[2][3])
                    val tileSlug: String? = if (stmt.isNull(columnIndices[2][4])) null else stmt.getText(columnIndices[2][4])
                    val tileSectionNavigation: String? = if (stmt.isNull(columnIndices[2][5])) null else stmt.getText(columnIndices[2][5])
                    val tileIsKidsContent: Boolean? = if (stmt.isNull(columnIndices[2][6])) null else stmt.getLong(columnIndices[2][6]).toInt() != 0
                    // is_error, at 43, is read without a null check. Here a null SQL value is read
                    // as 0 and gives false.
                    val tileIsError: Boolean = stmt.getLong(columnIndices[2][43]).toInt() != 0
                    val tileItemsCount: Int? = if (stmt.isNull(columnIndices[2][44])) null else stmt.getLong(columnIndices[2][44]).toInt()
                    val tileCatalogueType: String? = if (stmt.isNull(columnIndices[2][45])) null else stmt.getText(columnIndices[2][45])
                    val tileDescription: String? = if (stmt.isNull(columnIndices[2][46])) null else stmt.getText(columnIndices[2][46])
                    val tileLinkId: String? = if (stmt.isNull(columnIndices[2][47])) null else stmt.getText(columnIndices[2][47])
                    val tileMaxItems: Int? = if (stmt.isNull(columnIndices[2][48])) null else stmt.getLong(columnIndices[2][48]).toInt()
                    val tileOrientation: String? = if (stmt.isNull(columnIndices[2][49])) null else stmt.getText(columnIndices[2][49])
                    val tileTagline: String? = if (stmt.isNull(columnIndices[2][50])) null else stmt.getText(columnIndices[2][50])
                    val tileColorDominant: String? = if (stmt.isNull(columnIndices[2][51])) null else stmt.getText(columnIndices[2][51])
                    val tileColorSecondary: String? = if (stmt.isNull(columnIndices[2][52])) null else stmt.getText(columnIndices[2][52])
                    val tileLinkIdRank: Int? = if (stmt.isNull(columnIndices[2][53])) null else stmt.getLong(columnIndices[2][53]).toInt()
                    val tileUri: String? = if (stmt.isNull(columnIndices[2][54])) null else stmt.getText(columnIndices[2][54])
                    val tileExternalUrl: String? = if (stmt.isNull(columnIndices[2][55])) null else stmt.getText(columnIndices[2][55])
                    val tileImageUrl: String? = if (stmt.isNull(columnIndices[2][56])) null else stmt.getText(columnIndices[2][56])
                    val tileState: String? = if (stmt.isNull(columnIndices[2][57])) null else stmt.getText(columnIndices[2][57])
                    // tile_id, at 65, is read as non-null text. Its position follows state (57),
                    // link info (58..61) and schedule info (62..64).
                    val tileId: String = stmt.getText(columnIndices[2][65])
                    val tileClassification: String? = if (stmt.isNull(columnIndices[2][66])) null else stmt.getText(columnIndices[2][66])
                    val tileOttCertificate: String? = if (stmt.isNull(columnIndices[2][67])) null else stmt.getText(columnIndices[2][67])
                    val tileSynopsisShort: String? = if (stmt.isNull(columnIndices[2][68])) null else stmt.getText(columnIndices[2][68])
                    val tileSynopsisLong: String? = if (stmt.isNull(columnIndices[2][69])) null else stmt.getText(columnIndices[2][69])
                    val tileProgrammeUuid: String? = if (stmt.isNull(columnIndices[2][70])) null else stmt.getText(columnIndices[2][70])
                    val tileSeriesUuid: String? = if (stmt.isNull(columnIndices[2][71])) null else stmt.getText(columnIndices[2][71])
                    val tileProviderVariantId: String? = if (stmt.isNull(columnIndices[2][72])) null else stmt.getText(columnIndices[2][72])
                    val tileRuntime: String? = if (stmt.isNull(columnIndices[2][73])) null else stmt.getText(columnIndices[2][73])
                    val tileProviderId: String? = if (stmt.isNull(columnIndices[2][74])) null else stmt.getText(columnIndices[2][74])
                    // year and rating are cut from Long to Int, keeping the low 32 bits.
                    val tileYear: Int? = if (stmt.isNull(columnIndices[2][75])) null else stmt.getLong(columnIndices[2][75]).toInt()
                    val tileRating: Int? = if (stmt.isNull(columnIndices[2][76])) null else stmt.getLong(columnIndices[2][76]).toInt()
                    val tileUpcoming: Boolean? = if (stmt.isNull(columnIndices[2][77])) null else stmt.getLong(columnIndices[2][77]).toInt() != 0
                    val tileEpisodeName: String? = if (stmt.isNull(columnIndices[2][78])) null else stmt.getText(columnIndices[2][78])
                    val tileEpisodeTitle: String? = if (stmt.isNull(columnIndices[2][79])) null else stmt.getText(columnIndices[2][79])
                    val tileNumber: Int? = if (stmt.isNull(columnIndices[2][80])) null else stmt.getLong(columnIndices[2][80]).toInt()
                    val tileProviderSeriesId: String? = if (stmt.isNull(columnIndices[2][81])) null else stmt.getText(columnIndices[2][81])
                    val tileSeasonNumber: Int? = if (stmt.isNull(columnIndices[2][82])) null else stmt.getLong(columnIndices[2][82]).toInt()
                    val tileSeriesId: String? = if (stmt.isNull(columnIndices[2][83])) null else stmt.getText(columnIndices[2][83])
                    val tileAiringType: String? = if (stmt.isNull(columnIndices[2][84])) null else stmt.getText(columnIndices[2][84])
                    val tileDisplayStartTime: Long? = if (stmt.isNull(columnIndices[2][85])) null else stmt.getLong(columnIndices[2][85])
                    val tileExploreEnabled: Boolean? = if (stmt.isNull(columnIndices[2][86])) null else stmt.getLong(columnIndices[2][86]).toInt() != 0
                    val tileStartTimeEpoch: Long? = if (stmt.isNull(columnIndices[2][87])) null else stmt.getLong(columnIndices[2][87])
                    val tileSeriesName: String? = if (stmt.isNull(columnIndices[2][88])) null else stmt.getText(columnIndices[2][88])
                    val tileSeasonCount: Int? = if (stmt.isNull(columnIndices[2][89])) null else stmt.getLong(columnIndices[2][89]).toInt()
                    val tileServiceKey: String? = if (stmt.isNull(columnIndices[2][90])) null else stmt.getText(columnIndices[2][90])
                    // stream_position is stored as a Long and converted to a Duration by
                    // DateConverter.
                    val tileStreamPositionMillis: Long? = if (stmt.isNull(columnIndices[2][91])) null else stmt.getLong(columnIndices[2][91])
                    val tileStreamPosition: Duration? = if (tileStreamPositionMillis == null) null else DateConverter.toDuration(tileStreamPositionMillis)
                    val tileColorUnfocus: String? = if (stmt.isNull(columnIndices[2][92])) null else stmt.getText(columnIndices[2][92])
                    val tileTimestamp: Long? = if (stmt.isNull(columnIndices[2][93])) null else stmt.getLong(columnIndices[2][93])
                    val tileSmartCallToAction: String? = if (stmt.isNull(columnIndices[2][94])) null else stmt.getText(columnIndices[2][94])
                    val tileMerlinAlternateId: String? = if (stmt.isNull(columnIndices[2][95])) null else stmt.getText(columnIndices[2][95])
                    // genre_list, trailers, live_info_content, facts and
                    // content_experience_features are stored as text. Each is decoded by the
                    // matching converter only when it is non-null.
                    val tileGenreListJson: String? = if (stmt.isNull(columnIndices[2][96])) null else stmt.getText(columnIndices[2][96])
                    val tileGenreList = if (tileGenreListJson == null) null else dao.getConverters().toGenreList(tileGenreListJson)
                    val tileTrailersJson: String? = if (stmt.isNull(columnIndices[2][97])) null else stmt.getText(columnIndices[2][97])
                    val tileTrailers = if (tileTrailersJson == null) null else dao.getConverters().toTrailers(tileTrailersJson)
                    val tileLiveInfoDescription: String? = if (stmt.isNull(columnIndices[2][98])) null else stmt.getText(columnIndices[2][98])
                    val tileLiveInfoContentJson: String? = if (stmt.isNull(columnIndices[2][99])) null else stmt.getText(columnIndices[2][99])
                    val tileLiveInfoContent = if (tileLiveInfoContentJson == null) null else dao.getConverters().toLiveInfoContent(tileLiveInfoContentJson)
                    val tileMedalEvent: Boolean? = if (stmt.isNull(columnIndices[2][100])) null else stmt.getLong(columnIndices[2][100]).toInt() != 0
                    val tileBoundId: String? = if (stmt.isNull(columnIndices[2][101])) null else stmt.getText(columnIndices[2][101])
                    val tileUnboundId: String? = if (stmt.isNull(columnIndices[2][102])) null else stmt.getText(columnIndices[2][102])
                    val tileTileType: String? = if (stmt.isNull(columnIndices[2][103])) null else stmt.getText(columnIndices[2][103])
                    val tileEpisodeNumber: Int? = if (stmt.isNull(columnIndices[2][104])) null else stmt.getLong(columnIndices[2][104]).toInt()
                    val tileChannelType: String? = if (stmt.isNull(columnIndices[2][105])) null else stmt.getText(columnIndices[2][105])
                    val tileFactsJson: String? = if (stmt.isNull(columnIndices[2][106])) null else stmt.getText(columnIndices[2][106])
                    val tileFacts = if (tileFactsJson == null) null else dao.getConverters().toFacts(tileFactsJson)
                    // tile_version is stored as a Long and converted to an Instant.
                    val tileVersionMillis: Long? = if (stmt.isNull(columnIndices[2][107])) null else stmt.getLong(columnIndices[2][107])
                    val tileVersion: Instant? = if (tileVersionMillis == null) null else DateConverter.toInstant(tileVersionMillis)
                    val tileContentExperienceFeaturesJson: String? = if (stmt.isNull(columnIndices[2][108])) null else stmt.getText(columnIndices[2][108])
                    val tileContentExperienceFeatures = if (tileContentExperienceFeaturesJson == null) null else dao.getConverters().toContentExperienceFeatures(tileContentExperienceFeaturesJson)
                    val tileLastItemAddedTs: Long? = if (stmt.isNull(columnIndices[2][109])) null else stmt.getLong(columnIndices[2][109])
                    val tileSampleContent: Boolean? = if (stmt.isNull(columnIndices[2][110])) null else stmt.getLong(columnIndices[2][110]).toInt() != 0
                    val tileStyleMap: String? = if (stmt.isNull(columnIndices[2][111])) null else stmt.getText(columnIndices[2][111])
                    val tileHideOfferEnd: Boolean? = if (stmt.isNull(columnIndices[2][112])) null else stmt.getLong(columnIndices[2][112]).toInt() != 0
                    val tileTellaVanId: String? = if (stmt.isNull(columnIndices[2][113])) null else stmt.getText(columnIndices[2][113])
                    val tileActions: ActionsEntity?
                    if (stmt.isNull(columnIndices[2][7]) && stmt.isNull(columnIndices[2][8]) && stmt.isNull(columnIndices[2][9])) {
                        tileActions = null
                    } else {
                        val actionsExpand: String? = if (stmt.isNull(columnIndices[2][7])) null else stmt.getText(columnIndices[2][7])
                        val actionsRefresh: String? = if (stmt.isNull(columnIndices[2][8])) null else stmt.getText(columnIndices[2][8])
                        val actionsOpen: String? = if (stmt.isNull(columnIndices[2][9])) null else stmt.getText(columnIndices[2][9])
                        tileActions = ActionsEntity(actionsExpand, actionsRefresh, actionsOpen)
                    }
                    val tileRenderHint: RenderHintEntity?
                    if ((10..29).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileRenderHint = null
                    } else {
                        val hintOrientation: String? = if (stmt.isNull(columnIndices[2][10])) null else stmt.getText(columnIndices[2][10])
                        val hintTemplate: String? = if (stmt.isNull(columnIndices[2][11])) null else stmt.getText(columnIndices[2][11])
                        val hintGroupTemplate: String? = if (stmt.isNull(columnIndices[2][12])) null else stmt.getText(columnIndices[2][12])
                        val hintSubTemplate: String? = if (stmt.isNull(columnIndices[2][13])) null else stmt.getText(columnIndices[2][13])
                        val hintViewAll: Boolean? = if (stmt.isNull(columnIndices[2][14])) null else stmt.getLong(columnIndices[2][14]).toInt() != 0
                        val hintHideTitle: Boolean? = if (stmt.isNull(columnIndices[2][15])) null else stmt.getLong(columnIndices[2][15]).toInt() != 0
                        val hintHideLogo: Boolean? = if (stmt.isNull(columnIndices[2][16])) null else stmt.getLong(columnIndices[2][16]).toInt() != 0
                        val hintSort: Boolean? = if (stmt.isNull(columnIndices[2][17])) null else stmt.getLong(columnIndices[2][17]).toInt() != 0
                        val hintAutoplay: Boolean? = if (stmt.isNull(columnIndices[2][18])) null else stmt.getLong(columnIndices[2][18]).toInt() != 0
                        val hintShowIfKidsProfile: Boolean? = if (stmt.isNull(columnIndices[2][19])) null else stmt.getLong(columnIndices[2][19]).toInt() != 0
                        val hintInteraction: Boolean? = if (stmt.isNull(columnIndices[2][20])) null else stmt.getLong(columnIndices[2][20]).toInt() != 0
                        val hintSecondaryNavigation: Boolean? = if (stmt.isNull(columnIndices[2][21])) null else stmt.getLong(columnIndices[2][21]).toInt() != 0
                        val hintNumberedRail: Boolean? = if (stmt.isNull(columnIndices[2][22])) null else stmt.getLong(columnIndices[2][22]).toInt() != 0
                        val hintStyle: String? = if (stmt.isNull(columnIndices[2][23])) null else stmt.getText(columnIndices[2][23])
                        val hintTitle: String? = if (stmt.isNull(columnIndices[2][24])) null else stmt.getText(columnIndices[2][24])
                        val hintEyebrow: String? = if (stmt.isNull(columnIndices[2][25])) null else stmt.getText(columnIndices[2][25])
                        val hintTileMetadataArea: String? = if (stmt.isNull(columnIndices[2][26])) null else stmt.getText(columnIndices[2][26])
                        val hintCtaSet: String? = if (stmt.isNull(columnIndices[2][27])) null else stmt.getText(columnIndices[2][27])
                        val hintContextMenuCtaSet: String? = if (stmt.isNull(columnIndices[2][28])) null else stmt.getText(columnIndices[2][28])
                        val hintImageTemplate: String? = if (stmt.isNull(columnIndices[2][29])) null else stmt.getText(columnIndices[2][29])
                        tileRenderHint = RenderHintEntity(
                            hintOrientation, hintTemplate, hintGroupTemplate, hintSubTemplate, hintViewAll,
                            hintHideTitle, hintHideLogo, hintSort, hintAutoplay, hintShowIfKidsProfile, hintInteraction,
                            hintSecondaryNavigation, hintNumberedRail, hintStyle, hintTitle, hintEyebrow,
                            hintTileMetadataArea, hintCtaSet, hintContextMenuCtaSet, hintImageTemplate,
                        )
                    }
                    // The tile's cooldown is at 30 and its ttl at 31..32. As with the page, a
                    // refresh policy is always built.
                    val tileCooldownMillis: Long? = if (stmt.isNull(columnIndices[2][30])) null else stmt.getLong(columnIndices[2][30])
                    val tileCooldown: Duration? = if (tileCooldownMillis == null) null else DateConverter.toDuration(tileCooldownMillis)
                    val tileTtl: TtlEntity?
                    if (stmt.isNull(columnIndices[2][31]) && stmt.isNull(columnIndices[2][32])) {
                        tileTtl = null
                    } else {
                        val ttlValue: Duration = DateConverter.toDuration(stmt.getLong(columnIndices[2][31]))
                        val ttlType: String = stmt.getText(columnIndices[2][32])
                        tileTtl = TtlEntity(ttlValue, ttlType)
                    }
                    val tileRefreshPolicy = RefreshPolicyEntity(tileCooldown, tileTtl)
                    val tileAssetCampaign: AssetCampaignEntity?
                    if ((33..42).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileAssetCampaign = null
                    } else {
                        val campaignId: String = stmt.getText(columnIndices[2][33])
                        val campaignTrackingId: String? = if (stmt.isNull(columnIndices[2][34])) null else stmt.getText(columnIndices[2][34])
                        val campaignType: String? = if (stmt.isNull(columnIndices[2][35])) null else stmt.getText(columnIndices[2][35])
                        val campaignName: String? = if (stmt.isNull(columnIndices[2][36])) null else stmt.getText(columnIndices[2][36])
                        val campaignPixelFreeWheelUrl: String? = if (stmt.isNull(columnIndices[2][37])) null else stmt.getText(columnIndices[2][37])
                        val campaignPixelThirdPartyUrl: String? = if (stmt.isNull(columnIndices[2][38])) null else stmt.getText(columnIndices[2][38])
                        val campaignCreatedDate: Long? = if (stmt.isNull(columnIndices[2][39])) null else stmt.getLong(columnIndices[2][39])
                        val campaignTitle: String? = if (stmt.isNull(columnIndices[2][40])) null else stmt.getText(columnIndices[2][40])
                        val campaignPlacement: CampaignPlacement?
                        if (stmt.isNull(columnIndices[2][41]) && stmt.isNull(columnIndices[2][42])) {
                            campaignPlacement = null
                        } else {
                            val placementSpotlight: Boolean? = if (stmt.isNull(columnIndices[2][41])) null else stmt.getLong(columnIndices[2][41]).toInt() != 0
                            val placementShowcase: Boolean? = if (stmt.isNull(columnIndices[2][42])) null else stmt.getLong(columnIndices[2][42]).toInt() != 0
                            campaignPlacement = CampaignPlacement(placementSpotlight, placementShowcase)
                        }
                        tileAssetCampaign = AssetCampaignEntity(
                            campaignId, campaignTrackingId, campaignType, campaignName, campaignPixelFreeWheelUrl,
                            campaignPixelThirdPartyUrl, campaignCreatedDate, campaignTitle, campaignPlacement,
                        )
                    }
                    // The tile's link info is at 58..61. State sits just before it, at 57.
                    val tileLinkInfo: LinkInfoEntity?
                    if (stmt.isNull(columnIndices[2][58]) && stmt.isNull(columnIndices[2][59]) && stmt.isNull(columnIndices[2][60]) && stmt.isNull(columnIndices[2][61])) {
                        tileLinkInfo = null
                    } else {
                        val linkInfoNodeId: String? = if (stmt.isNull(columnIndices[2][58])) null else stmt.getText(columnIndices[2][58])
                        val linkInfoType: String? = if (stmt.isNull(columnIndices[2][59])) null else stmt.getText(columnIndices[2][59])
                        val linkInfoGroupId: String? = if (stmt.isNull(columnIndices[2][60])) null else stmt.getText(columnIndices[2][60])
                        val linkInfoSlug: String? = if (stmt.isNull(columnIndices[2][61])) null else stmt.getText(columnIndices[2][61])
                        tileLinkInfo = LinkInfoEntity(linkInfoNodeId, linkInfoType, linkInfoGroupId, linkInfoSlug)
                    }
                    val tileScheduleInfo: ScheduleInfoEntity?
                    if (stmt.isNull(columnIndices[2][62]) && stmt.isNull(columnIndices[2][63]) && stmt.isNull(columnIndices[2][64])) {
                        tileScheduleInfo = null
                    } else {
                        val scheduleStart: Long? = if (stmt.isNull(columnIndices[2][62])) null else stmt.getLong(columnIndices[2][62])
                        val scheduleEnd: Long? = if (stmt.isNull(columnIndices[2][63])) null else stmt.getLong(columnIndices[2][63])
                        val genreListJson: String? = if (stmt.isNull(columnIndices[2][64])) null else stmt.getText(columnIndices[2][64])
                        val genreList = if (genreListJson == null) null else dao.getConverters().toGenreList(genreListJson)
                        tileScheduleInfo = ScheduleInfoEntity(scheduleStart, scheduleEnd, genreList)
                    }
                    val tileChannel: ChannelEntity?
                    if ((114..119).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileChannel = null
                    } else {
                        val channelName: String? = if (stmt.isNull(columnIndices[2][114])) null else stmt.getText(columnIndices[2][114])
                        val channelLogoStyle: String? = if (stmt.isNull(columnIndices[2][115])) null else stmt.getText(columnIndices[2][115])
                        val channelAgeRating: AgeRatingEntity?
                        if (stmt.isNull(columnIndices[2][116]) && stmt.isNull(columnIndices[2][117]) && stmt.isNull(columnIndices[2][118]) && stmt.isNull(columnIndices[2][119])) {
                            channelAgeRating = null
                        } else {
                            val ageRatingDisplay: String? = if (stmt.isNull(columnIndices[2][116])) null else stmt.getText(columnIndices[2][116])
                            val ageRatingPictogram: String? = if (stmt.isNull(columnIndices[2][117])) null else stmt.getText(columnIndices[2][117])
                            val ageRatingSystemLogo: String? = if (stmt.isNull(columnIndices[2][118])) null else stmt.getText(columnIndices[2][118])
                            val ageRatingSystemDescription: String? = if (stmt.isNull(columnIndices[2][119])) null else stmt.getText(columnIndices[2][119])
                            channelAgeRating = AgeRatingEntity(ageRatingDisplay, ageRatingPictogram, ageRatingSystemLogo, ageRatingSystemDescription)
                        }
                        tileChannel = ChannelEntity(channelName, channelLogoStyle, channelAgeRating)
                    }
                    val tileDuration: DurationEntity?
                    if (stmt.isNull(columnIndices[2][120]) && stmt.isNull(columnIndices[2][121]) && stmt.isNull(columnIndices[2][122])) {
                        tileDuration = null
                    } else {
                        val millisecondsValue: Long? = if (stmt.isNull(columnIndices[2][120])) null else stmt.getLong(columnIndices[2][120])
                        val milliseconds: Duration? = if (millisecondsValue == null) null else DateConverter.toDuration(millisecondsValue)
                        val minutesValue: Long? = if (stmt.isNull(columnIndices[2][121])) null else stmt.getLong(columnIndices[2][121])
                        val minutes: Duration? = if (minutesValue == null) null else DateConverter.toDuration(minutesValue)
                        val secondsValue: Long? = if (stmt.isNull(columnIndices[2][122])) null else stmt.getLong(columnIndices[2][122])
                        val seconds: Duration? = if (secondsValue == null) null else DateConverter.toDuration(secondsValue)
                        tileDuration = DurationEntity(milliseconds, minutes, seconds)
                    }
                    val tileAgeRating: AgeRatingEntity?
                    if (stmt.isNull(columnIndices[2][123]) && stmt.isNull(columnIndices[2][124]) && stmt.isNull(columnIndices[2][125]) && stmt.isNull(columnIndices[2][126])) {
                        tileAgeRating = null
                    } else {
                        val ageRatingDisplay: String? = if (stmt.isNull(columnIndices[2][123])) null else stmt.getText(columnIndices[2][123])
                        val ageRatingPictogram: String? = if (stmt.isNull(columnIndices[2][124])) null else stmt.getText(columnIndices[2][124])
                        val ageRatingSystemLogo: String? = if (stmt.isNull(columnIndices[2][125])) null else stmt.getText(columnIndices[2][125])
                        val ageRatingSystemDescription: String? = if (stmt.isNull(columnIndices[2][126])) null else stmt.getText(columnIndices[2][126])
                        tileAgeRating = AgeRatingEntity(ageRatingDisplay, ageRatingPictogram, ageRatingSystemLogo, ageRatingSystemDescription)
                    }
                    val tileBadging: TileBadgingEntity?
                    if ((127..151).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileBadging = null
                    } else {
                        val availabilityTagLine: String? = if (stmt.isNull(columnIndices[2][127])) null else stmt.getText(columnIndices[2][127])
                        val tuneInBadging: TileTuneInBadgingEntity?
                        if ((128..149).all { stmt.isNull(columnIndices[2][it]) }) {
                            tuneInBadging = null
                        } else {
                            val tuneInMessage: String? = if (stmt.isNull(columnIndices[2][128])) null else stmt.getText(columnIndices[2][128])
                            val tuneInValue: String? = if (stmt.isNull(columnIndices[2][129])) null else stmt.getText(columnIndices[2][129])
                            val tuneInRenderHint: RenderHintEntity?
                            if ((130..149).all { stmt.isNull(columnIndices[2][it]) }) {
                                tuneInRenderHint = null
                            } else {
                                val hintOrientation: String? = if (stmt.isNull(columnIndices[2][130])) null else stmt.getText(columnIndices[2][130])
                                val hintTemplate: String? = if (stmt.isNull(columnIndices[2][131])) null else stmt.getText(columnIndices[2][131])
                                val hintGroupTemplate: String? = if (stmt.isNull(columnIndices[2][132])) null else stmt.getText(columnIndices[2][132])
                                val hintSubTemplate: String? = if (stmt.isNull(columnIndices[2][133])) null else stmt.getText(columnIndices[2][133])
                                val hintViewAll: Boolean? = if (stmt.isNull(columnIndices[2][134])) null else stmt.getLong(columnIndices[2][134]).toInt() != 0
                                val hintHideTitle: Boolean? = if (stmt.isNull(columnIndices[2][135])) null else stmt.getLong(columnIndices[2][135]).toInt() != 0
                                val hintHideLogo: Boolean? = if (stmt.isNull(columnIndices[2][136])) null else stmt.getLong(columnIndices[2][136]).toInt() != 0
                                val hintSort: Boolean? = if (stmt.isNull(columnIndices[2][137])) null else stmt.getLong(columnIndices[2][137]).toInt() != 0
                                val hintAutoplay: Boolean? = if (stmt.isNull(columnIndices[2][138])) null else stmt.getLong(columnIndices[2][138]).toInt() != 0
                                val hintShowIfKidsProfile: Boolean? = if (stmt.isNull(columnIndices[2][139])) null else stmt.getLong(columnIndices[2][139]).toInt() != 0
                                val hintInteraction: Boolean? = if (stmt.isNull(columnIndices[2][140])) null else stmt.getLong(columnIndices[2][140]).toInt() != 0
                                val hintSecondaryNavigation: Boolean? = if (stmt.isNull(columnIndices[2][141])) null else stmt.getLong(columnIndices[2][141]).toInt() != 0
                                val hintNumberedRail: Boolean? = if (stmt.isNull(columnIndices[2][142])) null else stmt.getLong(columnIndices[2][142]).toInt() != 0
                                val hintStyle: String? = if (stmt.isNull(columnIndices[2][143])) null else stmt.getText(columnIndices[2][143])
                                val hintTitle: String? = if (stmt.isNull(columnIndices[2][144])) null else stmt.getText(columnIndices[2][144])
                                val hintEyebrow: String? = if (stmt.isNull(columnIndices[2][145])) null else stmt.getText(columnIndices[2][145])
                                val hintTileMetadataArea: String? = if (stmt.isNull(columnIndices[2][146])) null else stmt.getText(columnIndices[2][146])
                                val hintCtaSet: String? = if (stmt.isNull(columnIndices[2][147])) null else stmt.getText(columnIndices[2][147])
                                val hintContextMenuCtaSet: String? = if (stmt.isNull(columnIndices[2][148])) null else stmt.getText(columnIndices[2][148])
                                val hintImageTemplate: String? = if (stmt.isNull(columnIndices[2][149])) null else stmt.getText(columnIndices[2][149])
                                tuneInRenderHint = RenderHintEntity(
                                    hintOrientation, hintTemplate, hintGroupTemplate, hintSubTemplate, hintViewAll,
                                    hintHideTitle, hintHideLogo, hintSort, hintAutoplay, hintShowIfKidsProfile,
                                    hintInteraction, hintSecondaryNavigation, hintNumberedRail, hintStyle, hintTitle,
                                    hintEyebrow, hintTileMetadataArea, hintCtaSet, hintContextMenuCtaSet, hintImageTemplate,
                                )
                            }
                            tuneInBadging = TileTuneInBadgingEntity(tuneInMessage, tuneInValue, tuneInRenderHint)
                        }
                        val liveBadging: TileLiveBadgingEntity?
                        if (stmt.isNull(columnIndices[2][150]) && stmt.isNull(columnIndices[2][151])) {
                            liveBadging = null
                        } else {
                            val liveMessage: String? = if (stmt.isNull(columnIndices[2][150])) null else stmt.getText(columnIndices[2][150])
                            // The live badging value is cut from Long to Int.
                            val liveValue: Int? = if (stmt.isNull(columnIndices[2][151])) null else stmt.getLong(columnIndices[2][151]).toInt()
                            liveBadging = TileLiveBadgingEntity(liveMessage, liveValue)
                        }
                        tileBadging = TileBadgingEntity(availabilityTagLine, tuneInBadging, liveBadging)
                    }
                    // Each format block is 23 columns: content id, start of credits, event stage,
                    // then 10 availability columns and 10 marker columns. SD uses 152..174, HD
                    // 175..197 and unknown 198..220.
                    val tileSdFormat: TileFormatEntity?
                    if ((152..174).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileSdFormat = null
                    } else {
                        val formatContentId: String? = if (stmt.isNull(columnIndices[2][152])) null else stmt.getText(columnIndices[2][152])
                        val formatStartOfCredits: Long? = if (stmt.isNull(columnIndices[2][153])) null else stmt.getLong(columnIndices[2][153])
                        val formatEventStage: String? = if (stmt.isNull(columnIndices[2][154])) null else stmt.getText(columnIndices[2][154])
                        val availability: TileFormatAvailabilityEntity?
                        if ((155..164).all { stmt.isNull(columnIndices[2][it]) }) {
                            availability = null
                        } else {
                            val available: Boolean? = if (stmt.isNull(columnIndices[2][155])) null else stmt.getLong(columnIndices[2][155]).toInt() != 0
                            val customerPlayableDateTime: Long? = if (stmt.isNull(columnIndices[2][156])) null else stmt.getLong(columnIndices[2][156])
                            val downloadable: Boolean? = if (stmt.isNull(columnIndices[2][157])) null else stmt.getLong(columnIndices[2][157]).toInt() != 0
                            val mediaType: String? = if (stmt.isNull(columnIndices[2][158])) null else stmt.getText(columnIndices[2][158])
                            val offerStartTs: Long? = if (stmt.isNull(columnIndices[2][159])) null else stmt.getLong(columnIndices[2][159])
                            val offerEndTs: Long? = if (stmt.isNull(columnIndices[2][160])) null else stmt.getLong(columnIndices[2][160])
                            val extendedOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][161])) null else stmt.getLong(columnIndices[2][161])
                            val freeOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][162])) null else stmt.getLong(columnIndices[2][162])
                            val offerStage: String? = if (stmt.isNull(columnIndices[2][163])) null else stmt.getText(columnIndices[2][163])
                            val streamable: Boolean? = if (stmt.isNull(columnIndices[2][164])) null else stmt.getLong(columnIndices[2][164]).toInt() != 0
                            availability = TileFormatAvailabilityEntity(
                                available, customerPlayableDateTime, downloadable, mediaType, offerStartTs,
                                offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable,
                            )
                        }
                        val markers: TileFormatMarkersEntity?
                        if ((165..174).all { stmt.isNull(columnIndices[2][it]) }) {
                            markers = null
                        } else {
                            // Marker values, including the hide_skip_* ones, are kept as raw Longs
                            // and not converted.
                            val endOfIntro: Long? = if (stmt.isNull(columnIndices[2][165])) null else stmt.getLong(columnIndices[2][165])
                            val endOfRecap: Long? = if (stmt.isNull(columnIndices[2][166])) null else stmt.getLong(columnIndices[2][166])
                            val hideSkipIntro: Long? = if (stmt.isNull(columnIndices[2][167])) null else stmt.getLong(columnIndices[2][167])
                            val hideSkipRecap: Long? = if (stmt.isNull(columnIndices[2][168])) null else stmt.getLong(columnIndices[2][168])
                            val startOfCredits: Long? = if (stmt.isNull(columnIndices[2][169])) null else stmt.getLong(columnIndices[2][169])
                            val startOfIntro: Long? = if (stmt.isNull(columnIndices[2][170])) null else stmt.getLong(columnIndices[2][170])
                            val startOfRecap: Long? = if (stmt.isNull(columnIndices[2][171])) null else stmt.getLong(columnIndices[2][171])
                            val skipPointIntro: Long? = if (stmt.isNull(columnIndices[2][172])) null else stmt.getLong(columnIndices[2][172])
                            val skipPointRecap: Long? = if (stmt.isNull(columnIndices[2][173])) null else stmt.getLong(columnIndices[2][173])
                            val voiceOverEndCredits: Long? = if (stmt.isNull(columnIndices[2][174])) null else stmt.getLong(columnIndices[2][174])
                            markers = TileFormatMarkersEntity(
                                endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, startOfCredits, startOfIntro,
                                startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits,
                            )
                        }
                        tileSdFormat = TileFormatEntity(formatContentId, formatStartOfCredits, formatEventStage, availability, markers)
                    }
                    val tileHdFormat: TileFormatEntity?
                    if ((175..197).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileHdFormat = null
                    } else {
                        val formatContentId: String? = if (stmt.isNull(columnIndices[2][175])) null else stmt.getText(columnIndices[2][175])
                        val formatStartOfCredits: Long? = if (stmt.isNull(columnIndices[2][176])) null else stmt.getLong(columnIndices[2][176])
                        val formatEventStage: String? = if (stmt.isNull(columnIndices[2][177])) null else stmt.getText(columnIndices[2][177])
                        val availability: TileFormatAvailabilityEntity?
                        if ((178..187).all { stmt.isNull(columnIndices[2][it]) }) {
                            availability = null
                        } else {
                            val available: Boolean? = if (stmt.isNull(columnIndices[2][178])) null else stmt.getLong(columnIndices[2][178]).toInt() != 0
                            val customerPlayableDateTime: Long? = if (stmt.isNull(columnIndices[2][179])) null else stmt.getLong(columnIndices[2][179])
                            val downloadable: Boolean? = if (stmt.isNull(columnIndices[2][180])) null else stmt.getLong(columnIndices[2][180]).toInt() != 0
                            val mediaType: String? = if (stmt.isNull(columnIndices[2][181])) null else stmt.getText(columnIndices[2][181])
                            val offerStartTs: Long? = if (stmt.isNull(columnIndices[2][182])) null else stmt.getLong(columnIndices[2][182])
                            val offerEndTs: Long? = if (stmt.isNull(columnIndices[2][183])) null else stmt.getLong(columnIndices[2][183])
                            val extendedOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][184])) null else stmt.getLong(columnIndices[2][184])
                            val freeOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][185])) null else stmt.getLong(columnIndices[2][185])
                            val offerStage: String? = if (stmt.isNull(columnIndices[2][186])) null else stmt.getText(columnIndices[2][186])
                            val streamable: Boolean? = if (stmt.isNull(columnIndices[2][187])) null else stmt.getLong(columnIndices[2][187]).toInt() != 0
                            availability = TileFormatAvailabilityEntity(
                                available, customerPlayableDateTime, downloadable, mediaType, offerStartTs,
                                offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable,
                            )
                        }
                        val markers: TileFormatMarkersEntity?
                        if ((188..197).all { stmt.isNull(columnIndices[2][it]) }) {
                            markers = null
                        } else {
                            val endOfIntro: Long? = if (stmt.isNull(columnIndices[2][188])) null else stmt.getLong(columnIndices[2][188])
                            val endOfRecap: Long? = if (stmt.isNull(columnIndices[2][189])) null else stmt.getLong(columnIndices[2][189])
                            val hideSkipIntro: Long? = if (stmt.isNull(columnIndices[2][190])) null else stmt.getLong(columnIndices[2][190])
                            val hideSkipRecap: Long? = if (stmt.isNull(columnIndices[2][191])) null else stmt.getLong(columnIndices[2][191])
                            val startOfCredits: Long? = if (stmt.isNull(columnIndices[2][192])) null else stmt.getLong(columnIndices[2][192])
                            val startOfIntro: Long? = if (stmt.isNull(columnIndices[2][193])) null else stmt.getLong(columnIndices[2][193])
                            val startOfRecap: Long? = if (stmt.isNull(columnIndices[2][194])) null else stmt.getLong(columnIndices[2][194])
                            val skipPointIntro: Long? = if (stmt.isNull(columnIndices[2][195])) null else stmt.getLong(columnIndices[2][195])
                            val skipPointRecap: Long? = if (stmt.isNull(columnIndices[2][196])) null else stmt.getLong(columnIndices[2][196])
                            val voiceOverEndCredits: Long? = if (stmt.isNull(columnIndices[2][197])) null else stmt.getLong(columnIndices[2][197])
                            markers = TileFormatMarkersEntity(
                                endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, startOfCredits, startOfIntro,
                                startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits,
                            )
                        }
                        tileHdFormat = TileFormatEntity(formatContentId, formatStartOfCredits, formatEventStage, availability, markers)
                    }
                    val tileUnknownFormat: TileFormatEntity?
                    if ((198..220).all { stmt.isNull(columnIndices[2][it]) }) {
                        tileUnknownFormat = null
                    } else {
                        val formatContentId: String? = if (stmt.isNull(columnIndices[2][198])) null else stmt.getText(columnIndices[2][198])
                        val formatStartOfCredits: Long? = if (stmt.isNull(columnIndices[2][199])) null else stmt.getLong(columnIndices[2][199])
                        val formatEventStage: String? = if (stmt.isNull(columnIndices[2][200])) null else stmt.getText(columnIndices[2][200])
                        val availability: TileFormatAvailabilityEntity?
                        if ((201..210).all { stmt.isNull(columnIndices[2][it]) }) {
                            availability = null
                        } else {
                            val available: Boolean? = if (stmt.isNull(columnIndices[2][201])) null else stmt.getLong(columnIndices[2][201]).toInt() != 0
                            val customerPlayableDateTime: Long? = if (stmt.isNull(columnIndices[2][202])) null else stmt.getLong(columnIndices[2][202])
                            val downloadable: Boolean? = if (stmt.isNull(columnIndices[2][203])) null else stmt.getLong(columnIndices[2][203]).toInt() != 0
                            val mediaType: String? = if (stmt.isNull(columnIndices[2][204])) null else stmt.getText(columnIndices[2][204])
                            val offerStartTs: Long? = if (stmt.isNull(columnIndices[2][205])) null else stmt.getLong(columnIndices[2][205])
                            val offerEndTs: Long? = if (stmt.isNull(columnIndices[2][206])) null else stmt.getLong(columnIndices[2][206])
                            val extendedOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][207])) null else stmt.getLong(columnIndices[2][207])
                            val freeOfferEndTs: Long? = if (stmt.isNull(columnIndices[2][208])) null else stmt.getLong(columnIndices[2][208])
                            val offerStage: String? = if (stmt.isNull(columnIndices[2][209])) null else stmt.getText(columnIndices[2][209])
                            val streamable: Boolean? = if (stmt.isNull(columnIndices[2][210])) null else stmt.getLong(columnIndices[2][210]).toInt() != 0
                            availability = TileFormatAvailabilityEntity(
                                available, customerPlayableDateTime, downloadable, mediaType, offerStartTs,
                                offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable,
                            )
                        }
                        val markers: TileFormatMarkersEntity?
                        if ((211..220).all { stmt.isNull(columnIndices[2][it]) }) {
                            markers = null
                        } else {
                            val endOfIntro: Long? = if (stmt.isNull(columnIndices[2][211])) null else stmt.getLong(columnIndices[2][211])
                            val endOfRecap: Long? = if (stmt.isNull(columnIndices[2][212])) null else stmt.getLong(columnIndices[2][212])
                            val hideSkipIntro: Long? = if (stmt.isNull(columnIndices[2][213])) null else stmt.getLong(columnIndices[2][213])
                            val hideSkipRecap: Long? = if (stmt.isNull(columnIndices[2][214])) null else stmt.getLong(columnIndices[2][214])
                            val startOfCredits: Long? = if (stmt.isNull(columnIndices[2][215])) null else stmt.getLong(columnIndices[2][215])
                            val startOfIntro: Long? = if (stmt.isNull(columnIndices[2][216])) null else stmt.getLong(columnIndices[2][216])
                            val startOfRecap: Long? = if (stmt.isNull(columnIndices[2][217])) null else stmt.getLong(columnIndices[2][217])
                            val skipPointIntro: Long? = if (stmt.isNull(columnIndices[2][218])) null else stmt.getLong(columnIndices[2][218])
                            val skipPointRecap: Long? = if (stmt.isNull(columnIndices[2][219])) null else stmt.getLong(columnIndices[2][219])
                            val voiceOverEndCredits: Long? = if (stmt.isNull(columnIndices[2][220])) null else stmt.getLong(columnIndices[2][220])
                            markers = TileFormatMarkersEntity(
                                endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, startOfCredits, startOfIntro,
                                startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits,
                            )
                        }
                        tileUnknownFormat = TileFormatEntity(formatContentId, formatStartOfCredits, formatEventStage, availability, markers)
                    }
                    val tilePreview: PreviewEntity?
                    if ((221..226).all { stmt.isNull(columnIndices[2][it]) }) {
                        tilePreview = null
                    } else {
                        val previewProviderVariantId: String? = if (stmt.isNull(columnIndices[2][221])) null else stmt.getText(columnIndices[2][221])
                        val previewType: String? = if (stmt.isNull(columnIndices[2][222])) null else stmt.getText(columnIndices[2][222])
                        val previewAgeRating: AgeRatingEntity?
                        if (stmt.isNull(columnIndices[2][223]) && stmt.isNull(columnIndices[2][224]) && stmt.isNull(columnIndices[2][225]) && stmt.isNull(columnIndices[2][226])) {
                            previewAgeRating = null
                        } else {
                            val ageRatingDisplay: String? = if (stmt.isNull(columnIndices[2][223])) null else stmt.getText(columnIndices[2][223])
                            val ageRatingPictogram: String? = if (stmt.isNull(columnIndices[2][224])) null else stmt.getText(columnIndices[2][224])
                            val ageRatingSystemLogo: String? = if (stmt.isNull(columnIndices[2][225])) null else stmt.getText(columnIndices[2][225])
                            val ageRatingSystemDescription: String? = if (stmt.isNull(columnIndices[2][226])) null else stmt.getText(columnIndices[2][226])
                            previewAgeRating = AgeRatingEntity(ageRatingDisplay, ageRatingPictogram, ageRatingSystemLogo, ageRatingSystemDescription)
                        }
                        tilePreview = PreviewEntity(previewProviderVariantId, previewType, previewAgeRating)
                    }
                    // A tile is appended once per row that carries one. If the query returns the
                    // same tile twice under one rail, the list holds it twice.
                    tileList.add(
                        TileEntity(
                            tileId, tileAtomId, tileType, tileUpdatedAt, tileIsError, tileRenderHint, tileActions,
                            tileTitle, tileSlug, tileClassification, tileSectionNavigation, tileOttCertificate,
                            tileSynopsisShort, tileSynopsisLong, tileChannel, tileDuration, tileProgrammeUuid,
                            tileSeriesUuid, tileProviderVariantId, tileAgeRating, tileIsKidsContent, tileRuntime,
                            tileProviderId, tileYear, tileRating, tileUpcoming, tileEpisodeName, tileEpisodeTitle,
                            tileNumber, tileProviderSeriesId, tileSeasonNumber, tileSeriesId, tileAiringType,
                            tileDisplayStartTime, tileExploreEnabled, tileStartTimeEpoch, tileTagline, tileDescription,
                            tileSeriesName, tileSeasonCount, tileServiceKey, tileStreamPosition, tileCatalogueType,
                            tileColorDominant, tileColorUnfocus, tileColorSecondary, tileLinkId, tileLinkInfo,
                            tileLinkIdRank, tileMaxItems, tileOrientation, tileUri, tileExternalUrl, tileImageUrl,
                            tileItemsCount, tileTimestamp, tileSmartCallToAction, tileMerlinAlternateId, tileGenreList,
                            tileRefreshPolicy, tileBadging, tileSdFormat, tileHdFormat, tileUnknownFormat,
                            tileAssetCampaign, tileTrailers, tileLiveInfoDescription, tileLiveInfoContent,
                            tileMedalEvent, tileScheduleInfo, tileBoundId, tileUnboundId, tileTileType,
                            tileEpisodeNumber, tileChannelType, tileFacts, tileVersion, tilePreview,
                            tileContentExperienceFeatures, tileState, tileLastItemAddedTs, tileSampleContent,
                            tileStyleMap, tileHideOfferEnd, tileTellaVanId,
                        ),
                    )
                }
                // If the query returns no rows, the result is an empty map.
                return result
            } finally {
                stmt.close()
            }
        }
    }
}
