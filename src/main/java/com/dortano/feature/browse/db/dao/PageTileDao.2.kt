package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.e0_2
import app.browse.converter.EntityListCodec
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
import com.newrelic.agent.android.instrumentation.Instrumented
import datetime.DateConverter
import java.time.Duration
import java.time.Instant
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.reflect.KClass
import sqlite.b_2
import sn0.o_2

/**
 * Reads the page, rail and tile join from a prepared statement and groups it into pages, then the
 * rails of each page, then the tiles of each rail.
 */
@Instrumented
public class PageTileDao(private val converterLazy: o_2<EntityListCodec>, private val database: e0_2): PageRailDao() {

    public companion object {
        /**
         * Lists the type converters this DAO needs. The schedule, genre, trailer, live-info, facts
         * and feature list columns are stored as text and decoded through the database at read
         * time.
         */
        public fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)

        // Runs the page/rail/tile join query and groups its rows into pages, each page's rails
        // and each rail's tiles. Rails or tiles whose columns are all null are skipped.
        private fun queryPageGraph(
            sql: String,
            id: String,
            railId: String,
            pageId: String,
            dao: PageTileDao,
            connection: b_2,
        ): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
            // The statement is closed in the finally block at the end, so it is released even when
            // binding, reading or decoding throws partway through the rows.
            val statement = connection.i0(sql)
            try {
                // Bind positions are 1-based and must match the order of the placeholders in sql.
                // The first three placeholders all take id, the fourth takes railId and the fifth
                // takes pageId. Reordering these calls without changing the query binds the wrong
                // values.
                var _argIndex = 1
                statement.t0(_argIndex, id)
                _argIndex = 2
                statement.t0(_argIndex, id)
                _argIndex = 3
                statement.t0(_argIndex, id)
                _argIndex = 4
                statement.t0(_argIndex, railId)
                _argIndex = 5
                statement.t0(_argIndex, pageId)
                // The join returns columns with the same name from the page, rail and tile tables.
                // The resolver maps each name list to concrete column positions: group 0 is the
                // page, group 1 is the rail and group 2 is the tile. Every bindIndices[g][i] below
                // relies on the position of a name in these arrays. Inserting, removing or
                // reordering a name shifts all later indices in that group.
                val bindIndices = AmbiguousColumnResolver.resolve(
                    statement.getColumnNames(),
                    arrayOf(
                        arrayOf("page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase"),
                        arrayOf("page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase", "rail_id", "is_error", "items_count", "catalogue_type", "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary", "color_un_focus", "link_id_rank", "uri", "external_url", "tile_image_url", "short_description", "starts_at", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug", "image_template_type", "image_template_template", "schedule_info_start", "schedule_info_end", "schedule_info_filter_genre_list"),
                        arrayOf("atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content", "actions_expand", "actions_refresh", "actions_open", "render_hint_orientation", "render_hint_template", "render_hint_group_template", "render_hint_sub_template", "render_hint_view_all", "render_hint_hide_title", "render_hint_hide_logo", "render_hint_sort", "render_hint_autoplay", "render_hint_show_if_kids_profile", "render_hint_interaction", "render_hint_secondary_navigation", "render_hint_numbered_rail", "render_hint_style", "render_hint_title", "render_hint_eyebrow", "render_hint_tile_metadata_area", "render_hint_cta_set", "render_hint_context_menu_cta_set", "render_hint_image_template", "refresh_policy_cooldown", "refresh_policy_ttl_value", "refresh_policy_ttl_type", "asset_campaign_id", "asset_campaign_campaign_tracking_id", "asset_campaign_type", "asset_campaign_name", "asset_campaign_pixel_free_wheel_url", "asset_campaign_pixel_third_party_url", "asset_campaign_created_date", "asset_campaign_title", "asset_campaign_placement_spotlight", "asset_campaign_placement_showcase", "is_error", "items_count", "catalogue_type", "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary", "link_id_rank", "uri", "external_url", "tile_image_url", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug", "schedule_info_start", "schedule_info_end", "schedule_info_filter_genre_list", "tile_id", "classification", "ott_certificate", "synopsis_short", "synopsis_long", "programme_uuid", "series_uuid", "provider_variant_id", "runtime", "provider_id", "year", "rating", "upcoming", "episode_name", "episode_title", "number", "provider_series_id", "season_number", "series_id", "airing_type", "display_start_time", "explore_enabled", "start_time_epoch", "series_name", "season_count", "service_key", "stream_position", "color_unfocus", "timestamp", "smart_call_to_action", "merlin_alternate_id", "genre_list", "trailers", "live_info_description", "live_info_content", "medal_event", "bound_id", "unbound_id", "tile_type", "episode_number", "channel_type", "facts", "tile_version", "content_experience_features", "lastItemAddedTs", "sampleContent", "style_map", "hideOfferEnd", "viewing_history_id", "channel_name", "channel_logo_style", "channel_age_rating_display", "channel_age_rating_pictogram", "channel_age_rating_rating_system_logo", "channel_age_rating_rating_system_description", "duration_duration_milliseconds", "duration_duration_minutes", "duration_duration_seconds", "age_rating_display", "age_rating_pictogram", "age_rating_rating_system_logo", "age_rating_rating_system_description", "badging_availability_tag_line", "badging_tune_in_badging_message", "badging_tune_in_badging_value", "badging_tune_in_badging_render_hint_orientation", "badging_tune_in_badging_render_hint_template", "badging_tune_in_badging_render_hint_group_template", "badging_tune_in_badging_render_hint_sub_template", "badging_tune_in_badging_render_hint_view_all", "badging_tune_in_badging_render_hint_hide_title", "badging_tune_in_badging_render_hint_hide_logo", "badging_tune_in_badging_render_hint_sort", "badging_tune_in_badging_render_hint_autoplay", "badging_tune_in_badging_render_hint_show_if_kids_profile", "badging_tune_in_badging_render_hint_interaction", "badging_tune_in_badging_render_hint_secondary_navigation", "badging_tune_in_badging_render_hint_numbered_rail", "badging_tune_in_badging_render_hint_style", "badging_tune_in_badging_render_hint_title", "badging_tune_in_badging_render_hint_eyebrow", "badging_tune_in_badging_render_hint_tile_metadata_area", "badging_tune_in_badging_render_hint_cta_set", "badging_tune_in_badging_render_hint_context_menu_cta_set", "badging_tune_in_badging_render_hint_image_template", "badging_live_badging_message", "badging_live_badging_value", "sd_format_content_id", "sd_format_start_of_credits", "sd_format_event_stage", "sd_format_availability_available", "sd_format_availability_customer_playable_date_time", "sd_format_availability_downloadable", "sd_format_availability_media_type", "sd_format_availability_offer_start_ts", "sd_format_availability_offer_end_ts", "sd_format_availability_extended_offer_end_ts", "sd_format_availability_free_offer_end_ts", "sd_format_availability_offer_stage", "sd_format_availability_streamable", "sd_format_markers_end_of_intro", "sd_format_markers_end_of_recap", "sd_format_markers_hide_skip_intro", "sd_format_markers_hide_skip_recap", "sd_format_markers_start_of_credits", "sd_format_markers_start_of_intro", "sd_format_markers_start_of_recap", "sd_format_markers_skip_point_intro", "sd_format_markers_skip_point_recap", "sd_format_markers_voice_over_end_credits", "hd_format_content_id", "hd_format_start_of_credits", "hd_format_event_stage", "hd_format_availability_available", "hd_format_availability_customer_playable_date_time", "hd_format_availability_downloadable", "hd_format_availability_media_type", "hd_format_availability_offer_start_ts", "hd_format_availability_offer_end_ts", "hd_format_availability_extended_offer_end_ts", "hd_format_availability_free_offer_end_ts", "hd_format_availability_offer_stage", "hd_format_availability_streamable", "hd_format_markers_end_of_intro", "hd_format_markers_end_of_recap", "hd_format_markers_hide_skip_intro", "hd_format_markers_hide_skip_recap", "hd_format_markers_start_of_credits", "hd_format_markers_start_of_intro", "hd_format_markers_start_of_recap", "hd_format_markers_skip_point_intro", "hd_format_markers_skip_point_recap", "hd_format_markers_voice_over_end_credits", "unknown_format_content_id", "unknown_format_start_of_credits", "unknown_format_event_stage", "unknown_format_availability_available", "unknown_format_availability_customer_playable_date_time", "unknown_format_availability_downloadable", "unknown_format_availability_media_type", "unknown_format_availability_offer_start_ts", "unknown_format_availability_offer_end_ts", "unknown_format_availability_extended_offer_end_ts", "unknown_format_availability_free_offer_end_ts", "unknown_format_availability_offer_stage", "unknown_format_availability_streamable", "unknown_format_markers_end_of_intro", "unknown_format_markers_end_of_recap", "unknown_format_markers_hide_skip_intro", "unknown_format_markers_hide_skip_recap", "unknown_format_markers_start_of_credits", "unknown_format_markers_start_of_intro", "unknown_format_markers_start_of_recap", "unknown_format_markers_skip_point_intro", "unknown_format_markers_skip_point_recap", "unknown_format_markers_voice_over_end_credits", "preview_providerVariantId", "preview_type", "preview_age_rating_display", "preview_age_rating_pictogram", "preview_age_rating_rating_system_logo", "preview_age_rating_rating_system_description"),
                    ),
                )
                // A LinkedHashMap keeps pages in the order they first appear in the result rows.
                // The inner rail maps are LinkedHashMaps too, so rail order also follows the
                // query's row order.
                val result =
                    LinkedHashMap<BrowsePage, MutableMap<RailEntity, MutableList<TileEntity>>>()
                // Each row is one page, one rail and one tile combination. A page or rail repeats
                // on every row that carries another of its children.
                while (statement.g0()) {
                    val tmpLookupKey = statement.V0(bindIndices[0][0])
                    val tmpType = statement.V0(bindIndices[0][1])
                    val tmpType_1 = statement.V0(bindIndices[0][2])
                    // updated_at is read without a null check, so the page's BrowsePage.updatedAt
                    // is always built from a stored value.
                    val tmpUpdatedAt = DateConverter.toInstant(statement.getLong(bindIndices[0][3]))
                    val tmpQueuename: String?
                    if (statement.isNull(bindIndices[0][4])) {
                        tmpQueuename = null
                    } else {
                        tmpQueuename = statement.V0(bindIndices[0][4])
                    }
                    val tmpSlug: String?
                    if (statement.isNull(bindIndices[0][5])) {
                        tmpSlug = null
                    } else {
                        tmpSlug = statement.V0(bindIndices[0][5])
                    }
                    val tmpSectionNavigation: String?
                    if (statement.isNull(bindIndices[0][6])) {
                        tmpSectionNavigation = null
                    } else {
                        tmpSectionNavigation = statement.V0(bindIndices[0][6])
                    }
                    val tmpIsKidsContent: Boolean
                    // Any non-zero stored value counts as true. toInt() keeps only the low 32 bits
                    // of the long, so 4294967296 becomes 0 and reads as false.
                    tmpIsKidsContent = statement.getLong(bindIndices[0][7]).toInt() != 0
                    val tmpActions: ActionsEntity?
                    if (statement.isNull(bindIndices[0][8]) && statement.isNull(bindIndices[0][9]) && statement.isNull(bindIndices[0][10])) {
                        tmpActions = null
                    } else {
                        val tmpExpand: String?
                        if (statement.isNull(bindIndices[0][8])) {
                            tmpExpand = null
                        } else {
                            tmpExpand = statement.V0(bindIndices[0][8])
                        }
                        val tmpRefresh: String?
                        if (statement.isNull(bindIndices[0][9])) {
                            tmpRefresh = null
                        } else {
                            tmpRefresh = statement.V0(bindIndices[0][9])
                        }
                        val tmpOpen: String?
                        if (statement.isNull(bindIndices[0][10])) {
                            tmpOpen = null
                        } else {
                            tmpOpen = statement.V0(bindIndices[0][10])
                        }
                        tmpActions = ActionsEntity(tmpExpand, tmpRefresh, tmpOpen)
                    }
                    val tmpRenderHint: RenderHintEntity?
                    if (statement.isNull(bindIndices[0][11]) && statement.isNull(bindIndices[0][12]) && statement.isNull(bindIndices[0][13]) && statement.isNull(bindIndices[0][14]) && statement.isNull(bindIndices[0][15]) && statement.isNull(bindIndices[0][16]) && statement.isNull(bindIndices[0][17]) && statement.isNull(bindIndices[0][18]) && statement.isNull(bindIndices[0][19]) && statement.isNull(bindIndices[0][20]) && statement.isNull(bindIndices[0][21]) && statement.isNull(bindIndices[0][22]) && statement.isNull(bindIndices[0][23]) && statement.isNull(bindIndices[0][24]) && statement.isNull(bindIndices[0][25]) && statement.isNull(bindIndices[0][26]) && statement.isNull(bindIndices[0][27]) && statement.isNull(bindIndices[0][28]) && statement.isNull(bindIndices[0][29]) && statement.isNull(bindIndices[0][30])) {
                        tmpRenderHint = null
                    } else {
                        val tmpOrientation: String?
                        if (statement.isNull(bindIndices[0][11])) {
                            tmpOrientation = null
                        } else {
                            tmpOrientation = statement.V0(bindIndices[0][11])
                        }
                        val tmpTemplate: String?
                        if (statement.isNull(bindIndices[0][12])) {
                            tmpTemplate = null
                        } else {
                            tmpTemplate = statement.V0(bindIndices[0][12])
                        }
                        val tmpGroupTemplate: String?
                        if (statement.isNull(bindIndices[0][13])) {
                            tmpGroupTemplate = null
                        } else {
                            tmpGroupTemplate = statement.V0(bindIndices[0][13])
                        }
                        val tmpSubTemplate: String?
                        if (statement.isNull(bindIndices[0][14])) {
                            tmpSubTemplate = null
                        } else {
                            tmpSubTemplate = statement.V0(bindIndices[0][14])
                        }
                        val tmpViewAll: Boolean?
                        val _tmp: Int?
                        if (statement.isNull(bindIndices[0][15])) {
                            _tmp = null
                        } else {
                            _tmp = statement.getLong(bindIndices[0][15]).toInt()
                        }
                        // Flag columns stay nullable here: a null column gives null, not false,
                        // and any non-zero value gives true.
                        tmpViewAll = _tmp?.let { it != 0 }
                        val tmpHideTitle: Boolean?
                        val _tmp_1: Int?
                        if (statement.isNull(bindIndices[0][16])) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = statement.getLong(bindIndices[0][16]).toInt()
                        }
                        tmpHideTitle = _tmp_1?.let { it != 0 }
                        val tmpHideLogo: Boolean?
                        val _tmp_2: Int?
                        if (statement.isNull(bindIndices[0][17])) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = statement.getLong(bindIndices[0][17]).toInt()
                        }
                        tmpHideLogo = _tmp_2?.let { it != 0 }
                        val tmpSort: Boolean?
                        val _tmp_3: Int?
                        if (statement.isNull(bindIndices[0][18])) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = statement.getLong(bindIndices[0][18]).toInt()
                        }
                        tmpSort = _tmp_3?.let { it != 0 }
                        val tmpAutoplay: Boolean?
                        val _tmp_4: Int?
                        if (statement.isNull(bindIndices[0][19])) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = statement.getLong(bindIndices[0][19]).toInt()
                        }
                        tmpAutoplay = _tmp_4?.let { it != 0 }
                        val tmpShowIfKidsProfile: Boolean?
                        val _tmp_5: Int?
                        if (statement.isNull(bindIndices[0][20])) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = statement.getLong(bindIndices[0][20]).toInt()
                        }
                        tmpShowIfKidsProfile = _tmp_5?.let { it != 0 }
                        val tmpInteraction: Boolean?
                        val _tmp_6: Int?
                        if (statement.isNull(bindIndices[0][21])) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = statement.getLong(bindIndices[0][21]).toInt()
                        }
                        tmpInteraction = _tmp_6?.let { it != 0 }
                        val tmpSecondaryNavigation: Boolean?
                        val _tmp_7: Int?
                        if (statement.isNull(bindIndices[0][22])) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = statement.getLong(bindIndices[0][22]).toInt()
                        }
                        tmpSecondaryNavigation = _tmp_7?.let { it != 0 }
                        val tmpNumberedRail: Boolean?
                        val _tmp_8: Int?
                        if (statement.isNull(bindIndices[0][23])) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = statement.getLong(bindIndices[0][23]).toInt()
                        }
                        tmpNumberedRail = _tmp_8?.let { it != 0 }
                        val tmpStyle: String?
                        if (statement.isNull(bindIndices[0][24])) {
                            tmpStyle = null
                        } else {
                            tmpStyle = statement.V0(bindIndices[0][24])
                        }
                        val tmpTitle: String?
                        if (statement.isNull(bindIndices[0][25])) {
                            tmpTitle = null
                        } else {
                            tmpTitle = statement.V0(bindIndices[0][25])
                        }
                        val tmpEyebrow: String?
                        if (statement.isNull(bindIndices[0][26])) {
                            tmpEyebrow = null
                        } else {
                            tmpEyebrow = statement.V0(bindIndices[0][26])
                        }
                        val tmpTileMetadataArea: String?
                        if (statement.isNull(bindIndices[0][27])) {
                            tmpTileMetadataArea = null
                        } else {
                            tmpTileMetadataArea = statement.V0(bindIndices[0][27])
                        }
                        val tmpCtaSet: String?
                        if (statement.isNull(bindIndices[0][28])) {
                            tmpCtaSet = null
                        } else {
                            tmpCtaSet = statement.V0(bindIndices[0][28])
                        }
                        val tmpContextMenuCtaSet: String?
                        if (statement.isNull(bindIndices[0][29])) {
                            tmpContextMenuCtaSet = null
                        } else {
                            tmpContextMenuCtaSet = statement.V0(bindIndices[0][29])
                        }
                        val tmpImageTemplate: String?
                        if (statement.isNull(bindIndices[0][30])) {
                            tmpImageTemplate = null
                        } else {
                            tmpImageTemplate = statement.V0(bindIndices[0][30])
                        }
                        tmpRenderHint = RenderHintEntity(
                            orientation = tmpOrientation,
                            template = tmpTemplate,
                            groupTemplate = tmpGroupTemplate,
                            subTemplate = tmpSubTemplate,
                            viewAll = tmpViewAll,
                            hideTitle = tmpHideTitle,
                            hideLogo = tmpHideLogo,
                            sort = tmpSort,
                            autoplay = tmpAutoplay,
                            showIfKidsProfile = tmpShowIfKidsProfile,
                            interaction = tmpInteraction,
                            secondaryNavigation = tmpSecondaryNavigation,
                            numberedRail = tmpNumberedRail,
                            style = tmpStyle,
                            title = tmpTitle,
                            eyebrow = tmpEyebrow,
                            tileMetadataArea = tmpTileMetadataArea,
                            ctaSet = tmpCtaSet,
                            contextMenuCtaSet = tmpContextMenuCtaSet,
                            imageTemplate = tmpImageTemplate,
                        )
                    }
                    // On the page the refresh policy is always built, even when cooldown and both
                    // ttl columns are null, so BrowsePage never gets a null refresh policy. The
                    // rail version at line 637 can be null.
                    val tmpRefreshPolicy: RefreshPolicyEntity
                    run {
                        val tmpCooldown: Duration?
                        if (statement.isNull(bindIndices[0][31])) {
                            tmpCooldown = null
                        } else {
                            tmpCooldown = DateConverter.toDuration(statement.getLong(bindIndices[0][31]))
                        }
                        val tmpTtl: TtlEntity?
                        if (statement.isNull(bindIndices[0][32]) && statement.isNull(bindIndices[0][33])) {
                            tmpTtl = null
                        } else {
                            val tmpValue: Duration?
                            tmpValue = DateConverter.toDuration(statement.getLong(bindIndices[0][32]))
                            val tmpType_2: String
                            tmpType_2 = statement.V0(bindIndices[0][33])
                            tmpTtl = TtlEntity(tmpValue, tmpType_2)
                        }
                        tmpRefreshPolicy = RefreshPolicyEntity(tmpCooldown, tmpTtl)
                    }
                    val tmpAssetCampaign: AssetCampaignEntity?
                    if (statement.isNull(bindIndices[0][34]) && statement.isNull(bindIndices[0][35]) && statement.isNull(bindIndices[0][36]) && statement.isNull(bindIndices[0][37]) && statement.isNull(bindIndices[0][38]) && statement.isNull(bindIndices[0][39]) && statement.isNull(bindIndices[0][40]) && statement.isNull(bindIndices[0][41]) && statement.isNull(bindIndices[0][42]) && statement.isNull(bindIndices[0][43])) {
                        tmpAssetCampaign = null
                    } else {
                        val tmpCampaignTrackingId: String
                        // The first campaign column is read as a required value once the campaign
                        // exists at all.
                        tmpCampaignTrackingId = statement.V0(bindIndices[0][34])
                        val tmpQueuename_1: String?
                        if (statement.isNull(bindIndices[0][35])) {
                            tmpQueuename_1 = null
                        } else {
                            tmpQueuename_1 = statement.V0(bindIndices[0][35])
                        }
                        val tmpSlug_1: String?
                        if (statement.isNull(bindIndices[0][36])) {
                            tmpSlug_1 = null
                        } else {
                            tmpSlug_1 = statement.V0(bindIndices[0][36])
                        }
                        val tmpTitle_1: String?
                        if (statement.isNull(bindIndices[0][37])) {
                            tmpTitle_1 = null
                        } else {
                            tmpTitle_1 = statement.V0(bindIndices[0][37])
                        }
                        val tmpPixelFreeWheelUrl: String?
                        if (statement.isNull(bindIndices[0][38])) {
                            tmpPixelFreeWheelUrl = null
                        } else {
                            tmpPixelFreeWheelUrl = statement.V0(bindIndices[0][38])
                        }
                        val tmpPixelThirdPartyUrl: String?
                        if (statement.isNull(bindIndices[0][39])) {
                            tmpPixelThirdPartyUrl = null
                        } else {
                            tmpPixelThirdPartyUrl = statement.V0(bindIndices[0][39])
                        }
                        val tmpCreatedDate: Long?
                        if (statement.isNull(bindIndices[0][40])) {
                            tmpCreatedDate = null
                        } else {
                            tmpCreatedDate = statement.getLong(bindIndices[0][40])
                        }
                        val tmpQueuename_2: String?
                        if (statement.isNull(bindIndices[0][41])) {
                            tmpQueuename_2 = null
                        } else {
                            tmpQueuename_2 = statement.V0(bindIndices[0][41])
                        }
                        val tmpPlacement: CampaignPlacement?
                        if (statement.isNull(bindIndices[0][42]) && statement.isNull(bindIndices[0][43])) {
                            tmpPlacement = null
                        } else {
                            val tmpSpotlight: Boolean?
                            val _tmp_9: Int?
                            if (statement.isNull(bindIndices[0][42])) {
                                _tmp_9 = null
                            } else {
                                _tmp_9 = statement.getLong(bindIndices[0][42]).toInt()
                            }
                            tmpSpotlight = _tmp_9?.let { it != 0 }
                            val tmpShowcase: Boolean?
                            val _tmp_10: Int?
                            if (statement.isNull(bindIndices[0][43])) {
                                _tmp_10 = null
                            } else {
                                _tmp_10 = statement.getLong(bindIndices[0][43]).toInt()
                            }
                            tmpShowcase = _tmp_10?.let { it != 0 }
                            tmpPlacement = CampaignPlacement(
                                spotlight = tmpSpotlight,
                                showcase = tmpShowcase,
                            )
                        }
                        tmpAssetCampaign = AssetCampaignEntity(
                            tmpCampaignTrackingId,
                            tmpQueuename_1,
                            tmpSlug_1,
                            tmpTitle_1,
                            tmpPixelFreeWheelUrl,
                            tmpPixelThirdPartyUrl,
                            tmpCreatedDate,
                            tmpQueuename_2,
                            tmpPlacement,
                        )
                    }
                    // BrowsePage is the grouping key. Rows whose page fields are all equal share
                    // one entry, so the grouping follows BrowsePage equality and not just the page
                    // id. Two rows with the same page id but, for example, a different updated_at
                    // become two separate pages.
                    val _key = BrowsePage(
                        tmpLookupKey,
                        tmpType,
                        tmpType_1,
                        tmpUpdatedAt,
                        tmpQueuename,
                        tmpSlug,
                        tmpSectionNavigation,
                        tmpActions,
                        tmpRenderHint,
                        tmpRefreshPolicy,
                        tmpAssetCampaign,
                        tmpIsKidsContent,
                    )
                    val tmpTilesCollection: MutableMap<RailEntity, MutableList<TileEntity>>
                    // The first row for a page creates its rail map. Later rows for the same page
                    // add to that map.
                    if (result.containsKey(_key)) {
                        tmpTilesCollection = result.getValue(_key)
                    } else {
                        val _newItem = LinkedHashMap<RailEntity, MutableList<TileEntity>>()
                        result.put(_key, _newItem)
                        tmpTilesCollection = _newItem
                    }
                    // A page with no rail yields a row whose rail columns are all null. That row
                    // is skipped, so the page keeps an empty rail map instead of gaining a rail
                    // with empty fields. A single non-null column among the 72 rail positions is
                    // enough to treat the row as having a rail.
                    if (!(statement.isNull(bindIndices[1][0]) && statement.isNull(bindIndices[1][1]) && statement.isNull(bindIndices[1][2]) && statement.isNull(bindIndices[1][3]) && statement.isNull(bindIndices[1][4]) && statement.isNull(bindIndices[1][5]) && statement.isNull(bindIndices[1][6]) && statement.isNull(bindIndices[1][7]) && statement.isNull(bindIndices[1][8]) && statement.isNull(bindIndices[1][9]) && statement.isNull(bindIndices[1][10]) && statement.isNull(bindIndices[1][11]) && statement.isNull(bindIndices[1][12]) && statement.isNull(bindIndices[1][13]) && statement.isNull(bindIndices[1][14]) && statement.isNull(bindIndices[1][15]) && statement.isNull(bindIndices[1][16]) && statement.isNull(bindIndices[1][17]) && statement.isNull(bindIndices[1][18]) && statement.isNull(bindIndices[1][19]) && statement.isNull(bindIndices[1][20]) && statement.isNull(bindIndices[1][21]) && statement.isNull(bindIndices[1][22]) && statement.isNull(bindIndices[1][23]) && statement.isNull(bindIndices[1][24]) && statement.isNull(bindIndices[1][25]) && statement.isNull(bindIndices[1][26]) && statement.isNull(bindIndices[1][27]) && statement.isNull(bindIndices[1][28]) && statement.isNull(bindIndices[1][29]) && statement.isNull(bindIndices[1][30]) && statement.isNull(bindIndices[1][31]) && statement.isNull(bindIndices[1][32]) && statement.isNull(bindIndices[1][33]) && statement.isNull(bindIndices[1][34]) && statement.isNull(bindIndices[1][35]) && statement.isNull(bindIndices[1][36]) && statement.isNull(bindIndices[1][37]) && statement.isNull(bindIndices[1][38]) && statement.isNull(bindIndices[1][39]) && statement.isNull(bindIndices[1][40]) && statement.isNull(bindIndices[1][41]) && statement.isNull(bindIndices[1][42]) && statement.isNull(bindIndices[1][43]) && statement.isNull(bindIndices[1][44]) && statement.isNull(bindIndices[1][45]) && statement.isNull(bindIndices[1][46]) && statement.isNull(bindIndices[1][47]) && statement.isNull(bindIndices[1][48]) && statement.isNull(bindIndices[1][49]) && statement.isNull(bindIndices[1][50]) && statement.isNull(bindIndices[1][51]) && statement.isNull(bindIndices[1][52]) && statement.isNull(bindIndices[1][53]) && statement.isNull(bindIndices[1][54]) && statement.isNull(bindIndices[1][55]) && statement.isNull(bindIndices[1][56]) && statement.isNull(bindIndices[1][57]) && statement.isNull(bindIndices[1][58]) && statement.isNull(bindIndices[1][59]) && statement.isNull(bindIndices[1][60]) && statement.isNull(bindIndices[1][61]) && statement.isNull(bindIndices[1][62]) && statement.isNull(bindIndices[1][63]) && statement.isNull(bindIndices[1][64]) && statement.isNull(bindIndices[1][65]) && statement.isNull(bindIndices[1][66]) && statement.isNull(bindIndices[1][67]) && statement.isNull(bindIndices[1][68]) && statement.isNull(bindIndices[1][69]) && statement.isNull(bindIndices[1][70]) && statement.isNull(bindIndices[1][71]))) {
                        val _key_1: RailEntity
                        val tmpLookupKey_1: String
                        // page_id, atom_id, type and updated_at are read without null checks for
                        // the rail. A present rail is expected to have them set.
                        tmpLookupKey_1 = statement.V0(bindIndices[1][0])
                        val tmpType_3: String
                        tmpType_3 = statement.V0(bindIndices[1][1])
                        val tmpType_4: String
                        tmpType_4 = statement.V0(bindIndices[1][2])
                        val tmpUpdatedAt_1: Instant
                        tmpUpdatedAt_1 = DateConverter.toInstant(statement.getLong(bindIndices[1][3]))
                        val tmpQueuename_3: String?
                        if (statement.isNull(bindIndices[1][4])) {
                            tmpQueuename_3 = null
                        } else {
                            tmpQueuename_3 = statement.V0(bindIndices[1][4])
                        }
                        val tmpSlug_2: String?
                        if (statement.isNull(bindIndices[1][5])) {
                            tmpSlug_2 = null
                        } else {
                            tmpSlug_2 = statement.V0(bindIndices[1][5])
                        }
                        val tmpSectionNavigation_1: String?
                        if (statement.isNull(bindIndices[1][6])) {
                            tmpSectionNavigation_1 = null
                        } else {
                            tmpSectionNavigation_1 = statement.V0(bindIndices[1][6])
                        }
                        val tmpIsKidsContent_1: Boolean
                        tmpIsKidsContent_1 = statement.getLong(bindIndices[1][7]).toInt() != 0
                        val tmpActions_1: ActionsEntity?
                        if (statement.isNull(bindIndices[1][8]) && statement.isNull(bindIndices[1][9]) && statement.isNull(bindIndices[1][10])) {
                            tmpActions_1 = null
                        } else {
                            val tmpExpand_1: String?
                            if (statement.isNull(bindIndices[1][8])) {
                                tmpExpand_1 = null
                            } else {
                                tmpExpand_1 = statement.V0(bindIndices[1][8])
                            }
                            val tmpRefresh_1: String?
                            if (statement.isNull(bindIndices[1][9])) {
                                tmpRefresh_1 = null
                            } else {
                                tmpRefresh_1 = statement.V0(bindIndices[1][9])
                            }
                            val tmpOpen_1: String?
                            if (statement.isNull(bindIndices[1][10])) {
                                tmpOpen_1 = null
                            } else {
                                tmpOpen_1 = statement.V0(bindIndices[1][10])
                            }
                            tmpActions_1 = ActionsEntity(tmpExpand_1, tmpRefresh_1, tmpOpen_1)
                        }
                        val tmpRenderHint_1: RenderHintEntity?
                        if (statement.isNull(bindIndices[1][11]) && statement.isNull(bindIndices[1][12]) && statement.isNull(bindIndices[1][13]) && statement.isNull(bindIndices[1][14]) && statement.isNull(bindIndices[1][15]) && statement.isNull(bindIndices[1][16]) && statement.isNull(bindIndices[1][17]) && statement.isNull(bindIndices[1][18]) && statement.isNull(bindIndices[1][19]) && statement.isNull(bindIndices[1][20]) && statement.isNull(bindIndices[1][21]) && statement.isNull(bindIndices[1][22]) && statement.isNull(bindIndices[1][23]) && statement.isNull(bindIndices[1][24]) && statement.isNull(bindIndices[1][25]) && statement.isNull(bindIndices[1][26]) && statement.isNull(bindIndices[1][27]) && statement.isNull(bindIndices[1][28]) && statement.isNull(bindIndices[1][29]) && statement.isNull(bindIndices[1][30])) {
                            tmpRenderHint_1 = null
                        } else {
                            val tmpOrientation_1: String?
                            if (statement.isNull(bindIndices[1][11])) {
                                tmpOrientation_1 = null
                            } else {
                                tmpOrientation_1 = statement.V0(bindIndices[1][11])
                            }
                            val tmpTemplate_1: String?
                            if (statement.isNull(bindIndices[1][12])) {
                                tmpTemplate_1 = null
                            } else {
                                tmpTemplate_1 = statement.V0(bindIndices[1][12])
                            }
                            val tmpGroupTemplate_1: String?
                            if (statement.isNull(bindIndices[1][13])) {
                                tmpGroupTemplate_1 = null
                            } else {
                                tmpGroupTemplate_1 = statement.V0(bindIndices[1][13])
                            }
                            val tmpSubTemplate_1: String?
                            if (statement.isNull(bindIndices[1][14])) {
                                tmpSubTemplate_1 = null
                            } else {
                                tmpSubTemplate_1 = statement.V0(bindIndices[1][14])
                            }
                            val tmpViewAll_1: Boolean?
                            val _tmp_11: Int?
                            if (statement.isNull(bindIndices[1][15])) {
                                _tmp_11 = null
                            } else {
                                _tmp_11 = statement.getLong(bindIndices[1][15]).toInt()
                            }
                            tmpViewAll_1 = _tmp_11?.let { it != 0 }
                            val tmpHideTitle_1: Boolean?
                            val _tmp_12: Int?
                            if (statement.isNull(bindIndices[1][16])) {
                                _tmp_12 = null
                            } else {
                                _tmp_12 = statement.getLong(bindIndices[1][16]).toInt()
                            }
                            tmpHideTitle_1 = _tmp_12?.let { it != 0 }
                            val tmpHideLogo_1: Boolean?
                            val _tmp_13: Int?
                            if (statement.isNull(bindIndices[1][17])) {
                                _tmp_13 = null
                            } else {
                                _tmp_13 = statement.getLong(bindIndices[1][17]).toInt()
                            }
                            tmpHideLogo_1 = _tmp_13?.let { it != 0 }
                            val tmpSort_1: Boolean?
                            val _tmp_14: Int?
                            if (statement.isNull(bindIndices[1][18])) {
                                _tmp_14 = null
                            } else {
                                _tmp_14 = statement.getLong(bindIndices[1][18]).toInt()
                            }
                            tmpSort_1 = _tmp_14?.let { it != 0 }
                            val tmpAutoplay_1: Boolean?
                            val _tmp_15: Int?
                            if (statement.isNull(bindIndices[1][19])) {
                                _tmp_15 = null
                            } else {
                                _tmp_15 = statement.getLong(bindIndices[1][19]).toInt()
                            }
                            tmpAutoplay_1 = _tmp_15?.let { it != 0 }
                            val tmpShowIfKidsProfile_1: Boolean?
                            val _tmp_16: Int?
                            if (statement.isNull(bindIndices[1][20])) {
                                _tmp_16 = null
                            } else {
                                _tmp_16 = statement.getLong(bindIndices[1][20]).toInt()
                            }
                            tmpShowIfKidsProfile_1 = _tmp_16?.let { it != 0 }
                            val tmpInteraction_1: Boolean?
                            val _tmp_17: Int?
                            if (statement.isNull(bindIndices[1][21])) {
                                _tmp_17 = null
                            } else {
                                _tmp_17 = statement.getLong(bindIndices[1][21]).toInt()
                            }
                            tmpInteraction_1 = _tmp_17?.let { it != 0 }
                            val tmpSecondaryNavigation_1: Boolean?
                            val _tmp_18: Int?
                            if (statement.isNull(bindIndices[1][22])) {
                                _tmp_18 = null
                            } else {
                                _tmp_18 = statement.getLong(bindIndices[1][22]).toInt()
                            }
                            tmpSecondaryNavigation_1 = _tmp_18?.let { it != 0 }
                            val tmpNumberedRail_1: Boolean?
                            val _tmp_19: Int?
                            if (statement.isNull(bindIndices[1][23])) {
                                _tmp_19 = null
                            } else {
                                _tmp_19 = statement.getLong(bindIndices[1][23]).toInt()
                            }
                            tmpNumberedRail_1 = _tmp_19?.let { it != 0 }
                            val tmpStyle_1: String?
                            if (statement.isNull(bindIndices[1][24])) {
                                tmpStyle_1 = null
                            } else {
                                tmpStyle_1 = statement.V0(bindIndices[1][24])
                            }
                            val tmpTitle_2: String?
                            if (statement.isNull(bindIndices[1][25])) {
                                tmpTitle_2 = null
                            } else {
                                tmpTitle_2 = statement.V0(bindIndices[1][25])
                            }
                            val tmpEyebrow_1: String?
                            if (statement.isNull(bindIndices[1][26])) {
                                tmpEyebrow_1 = null
                            } else {
                                tmpEyebrow_1 = statement.V0(bindIndices[1][26])
                            }
                            val tmpTileMetadataArea_1: String?
                            if (statement.isNull(bindIndices[1][27])) {
                                tmpTileMetadataArea_1 = null
                            } else {
                                tmpTileMetadataArea_1 = statement.V0(bindIndices[1][27])
                            }
                            val tmpCtaSet_1: String?
                            if (statement.isNull(bindIndices[1][28])) {
                                tmpCtaSet_1 = null
                            } else {
                                tmpCtaSet_1 = statement.V0(bindIndices[1][28])
                            }
                            val tmpContextMenuCtaSet_1: String?
                            if (statement.isNull(bindIndices[1][29])) {
                                tmpContextMenuCtaSet_1 = null
                            } else {
                                tmpContextMenuCtaSet_1 = statement.V0(bindIndices[1][29])
                            }
                            val tmpImageTemplate_1: String?
                            if (statement.isNull(bindIndices[1][30])) {
                                tmpImageTemplate_1 = null
                            } else {
                                tmpImageTemplate_1 = statement.V0(bindIndices[1][30])
                            }
                            tmpRenderHint_1 = RenderHintEntity(
                                orientation = tmpOrientation_1,
                                template = tmpTemplate_1,
                                groupTemplate = tmpGroupTemplate_1,
                                subTemplate = tmpSubTemplate_1,
                                viewAll = tmpViewAll_1,
                                hideTitle = tmpHideTitle_1,
                                hideLogo = tmpHideLogo_1,
                                sort = tmpSort_1,
                                autoplay = tmpAutoplay_1,
                                showIfKidsProfile = tmpShowIfKidsProfile_1,
                                interaction = tmpInteraction_1,
                                secondaryNavigation = tmpSecondaryNavigation_1,
                                numberedRail = tmpNumberedRail_1,
                                style = tmpStyle_1,
                                title = tmpTitle_2,
                                eyebrow = tmpEyebrow_1,
                                tileMetadataArea = tmpTileMetadataArea_1,
                                ctaSet = tmpCtaSet_1,
                                contextMenuCtaSet = tmpContextMenuCtaSet_1,
                                imageTemplate = tmpImageTemplate_1,
                            )
                        }
                        // Unlike the page, the rail's refresh policy becomes null when cooldown
                        // and both ttl columns are all null.
                        val tmpRefreshPolicy_1: RefreshPolicyEntity?
                        if (statement.isNull(bindIndices[1][31]) && statement.isNull(bindIndices[1][32]) && statement.isNull(bindIndices[1][33])) {
                            tmpRefreshPolicy_1 = null
                        } else {
                            val tmpCooldown_1: Duration?
                            if (statement.isNull(bindIndices[1][31])) {
                                tmpCooldown_1 = null
                            } else {
                                tmpCooldown_1 = DateConverter.toDuration(statement.getLong(bindIndices[1][31]))
                            }
                            val tmpTtl_1: TtlEntity?
                            if (statement.isNull(bindIndices[1][32]) && statement.isNull(bindIndices[1][33])) {
                                tmpTtl_1 = null
                            } else {
                                val tmpValue_1: Duration?
                                tmpValue_1 = DateConverter.toDuration(statement.getLong(bindIndices[1][32]))
                                val tmpType_5: String
                                tmpType_5 = statement.V0(bindIndices[1][33])
                                tmpTtl_1 = TtlEntity(tmpValue_1, tmpType_5)
                            }
                            tmpRefreshPolicy_1 = RefreshPolicyEntity(tmpCooldown_1, tmpTtl_1)
                        }
                        val tmpAssetCampaign_1: AssetCampaignEntity?
                        if (statement.isNull(bindIndices[1][34]) && statement.isNull(bindIndices[1][35]) && statement.isNull(bindIndices[1][36]) && statement.isNull(bindIndices[1][37]) && statement.isNull(bindIndices[1][38]) && statement.isNull(bindIndices[1][39]) && statement.isNull(bindIndices[1][40]) && statement.isNull(bindIndices[1][41]) && statement.isNull(bindIndices[1][42]) && statement.isNull(bindIndices[1][43])) {
                            tmpAssetCampaign_1 = null
                        } else {
                            val tmpCampaignTrackingId_1: String
                            tmpCampaignTrackingId_1 = statement.V0(bindIndices[1][34])
                            val tmpQueuename_4: String?
                            if (statement.isNull(bindIndices[1][35])) {
                                tmpQueuename_4 = null
                            } else {
                                tmpQueuename_4 = statement.V0(bindIndices[1][35])
                            }
                            val tmpSlug_3: String?
                            if (statement.isNull(bindIndices[1][36])) {
                                tmpSlug_3 = null
                            } else {
                                tmpSlug_3 = statement.V0(bindIndices[1][36])
                            }
                            val tmpTitle_3: String?
                            if (statement.isNull(bindIndices[1][37])) {
                                tmpTitle_3 = null
                            } else {
                                tmpTitle_3 = statement.V0(bindIndices[1][37])
                            }
                            val tmpPixelFreeWheelUrl_1: String?
                            if (statement.isNull(bindIndices[1][38])) {
                                tmpPixelFreeWheelUrl_1 = null
                            } else {
                                tmpPixelFreeWheelUrl_1 = statement.V0(bindIndices[1][38])
                            }
                            val tmpPixelThirdPartyUrl_1: String?
                            if (statement.isNull(bindIndices[1][39])) {
                                tmpPixelThirdPartyUrl_1 = null
                            } else {
                                tmpPixelThirdPartyUrl_1 = statement.V0(bindIndices[1][39])
                            }
                            val tmpCreatedDate_1: Long?
                            if (statement.isNull(bindIndices[1][40])) {
                                tmpCreatedDate_1 = null
                            } else {
                                tmpCreatedDate_1 = statement.getLong(bindIndices[1][40])
                            }
                            val tmpQueuename_5: String?
                            if (statement.isNull(bindIndices[1][41])) {
                                tmpQueuename_5 = null
                            } else {
                                tmpQueuename_5 = statement.V0(bindIndices[1][41])
                            }
                            val tmpPlacement_1: CampaignPlacement?
                            if (statement.isNull(bindIndices[1][42]) && statement.isNull(bindIndices[1][43])) {
                                tmpPlacement_1 = null
                            } else {
                                val tmpSpotlight_1: Boolean?
                                val _tmp_20: Int?
                                if (statement.isNull(bindIndices[1][42])) {
                                    _tmp_20 = null
                                } else {
                                    _tmp_20 = statement.getLong(bindIndices[1][42]).toInt()
                                }
                                tmpSpotlight_1 = _tmp_20?.let { it != 0 }
                                val tmpShowcase_1: Boolean?
                                val _tmp_21: Int?
                                if (statement.isNull(bindIndices[1][43])) {
                                    _tmp_21 = null
                                } else {
                                    _tmp_21 = statement.getLong(bindIndices[1][43]).toInt()
                                }
                                tmpShowcase_1 = _tmp_21?.let { it != 0 }
                                tmpPlacement_1 = CampaignPlacement(
                                    spotlight = tmpSpotlight_1,
                                    showcase = tmpShowcase_1,
                                )
                            }
                            tmpAssetCampaign_1 = AssetCampaignEntity(
                                tmpCampaignTrackingId_1,
                                tmpQueuename_4,
                                tmpSlug_3,
                                tmpTitle_3,
                                tmpPixelFreeWheelUrl_1,
                                tmpPixelThirdPartyUrl_1,
                                tmpCreatedDate_1,
                                tmpQueuename_5,
                                tmpPlacement_1,
                            )
                        }
                        val tmpId: String
                        // rail_id is the rail's own id and is read as required. The rail's pageId
                        // field comes from group 1 position 0, the page_id resolved for the rail.
                        tmpId = statement.V0(bindIndices[1][44])
                        val tmpIsError: Boolean
                        tmpIsError = statement.getLong(bindIndices[1][45]).toInt() != 0
                        val tmpItemsCount: Int?
                        if (statement.isNull(bindIndices[1][46])) {
                            tmpItemsCount = null
                        } else {
                            tmpItemsCount = statement.getLong(bindIndices[1][46]).toInt()
                        }
                        val tmpCatalogueType: String?
                        if (statement.isNull(bindIndices[1][47])) {
                            tmpCatalogueType = null
                        } else {
                            tmpCatalogueType = statement.V0(bindIndices[1][47])
                        }
                        val tmpDescription: String?
                        if (statement.isNull(bindIndices[1][48])) {
                            tmpDescription = null
                        } else {
                            tmpDescription = statement.V0(bindIndices[1][48])
                        }
                        val tmpLinkId: String?
                        if (statement.isNull(bindIndices[1][49])) {
                            tmpLinkId = null
                        } else {
                            tmpLinkId = statement.V0(bindIndices[1][49])
                        }
                        val tmpMaxItems: Int?
                        if (statement.isNull(bindIndices[1][50])) {
                            tmpMaxItems = null
                        } else {
                            tmpMaxItems = statement.getLong(bindIndices[1][50]).toInt()
                        }
                        val tmpOrientation_2: String?
                        if (statement.isNull(bindIndices[1][51])) {
                            tmpOrientation_2 = null
                        } else {
                            tmpOrientation_2 = statement.V0(bindIndices[1][51])
                        }
                        val tmpTagline: String?
                        if (statement.isNull(bindIndices[1][52])) {
                            tmpTagline = null
                        } else {
                            tmpTagline = statement.V0(bindIndices[1][52])
                        }
                        val tmpColorDominant: String?
                        if (statement.isNull(bindIndices[1][53])) {
                            tmpColorDominant = null
                        } else {
                            tmpColorDominant = statement.V0(bindIndices[1][53])
                        }
                        val tmpColorSecondary: String?
                        if (statement.isNull(bindIndices[1][54])) {
                            tmpColorSecondary = null
                        } else {
                            tmpColorSecondary = statement.V0(bindIndices[1][54])
                        }
                        val tmpColorUnfocus: String?
                        if (statement.isNull(bindIndices[1][55])) {
                            tmpColorUnfocus = null
                        } else {
                            tmpColorUnfocus = statement.V0(bindIndices[1][55])
                        }
                        val tmpLinkIdRank: Int?
                        if (statement.isNull(bindIndices[1][56])) {
                            tmpLinkIdRank = null
                        } else {
                            tmpLinkIdRank = statement.getLong(bindIndices[1][56]).toInt()
                        }
                        val tmpUri: String?
                        if (statement.isNull(bindIndices[1][57])) {
                            tmpUri = null
                        } else {
                            tmpUri = statement.V0(bindIndices[1][57])
                        }
                        val tmpExternalUrl: String?
                        if (statement.isNull(bindIndices[1][58])) {
                            tmpExternalUrl = null
                        } else {
                            tmpExternalUrl = statement.V0(bindIndices[1][58])
                        }
                        val tmpTileImageUrl: String?
                        if (statement.isNull(bindIndices[1][59])) {
                            tmpTileImageUrl = null
                        } else {
                            tmpTileImageUrl = statement.V0(bindIndices[1][59])
                        }
                        val tmpShortDescription: String?
                        if (statement.isNull(bindIndices[1][60])) {
                            tmpShortDescription = null
                        } else {
                            tmpShortDescription = statement.V0(bindIndices[1][60])
                        }
                        val tmpStartsAt: Instant
                        // starts_at is read without a null check, so every rail gets a startsAt
                        // instant.
                        tmpStartsAt = DateConverter.toInstant(statement.getLong(bindIndices[1][61]))
                        val tmpState: String?
                        if (statement.isNull(bindIndices[1][62])) {
                            tmpState = null
                        } else {
                            tmpState = statement.V0(bindIndices[1][62])
                        }
                        val tmpLinkInfo: LinkInfoEntity?
                        if (statement.isNull(bindIndices[1][63]) && statement.isNull(bindIndices[1][64]) && statement.isNull(bindIndices[1][65]) && statement.isNull(bindIndices[1][66])) {
                            tmpLinkInfo = null
                        } else {
                            val tmpNodeId: String?
                            if (statement.isNull(bindIndices[1][63])) {
                                tmpNodeId = null
                            } else {
                                tmpNodeId = statement.V0(bindIndices[1][63])
                            }
                            val tmpLinkInfoType: String?
                            if (statement.isNull(bindIndices[1][64])) {
                                tmpLinkInfoType = null
                            } else {
                                tmpLinkInfoType = statement.V0(bindIndices[1][64])
                            }
                            val tmpGroupId: String?
                            if (statement.isNull(bindIndices[1][65])) {
                                tmpGroupId = null
                            } else {
                                tmpGroupId = statement.V0(bindIndices[1][65])
                            }
                            val tmpSlug_4: String?
                            if (statement.isNull(bindIndices[1][66])) {
                                tmpSlug_4 = null
                            } else {
                                tmpSlug_4 = statement.V0(bindIndices[1][66])
                            }
                            tmpLinkInfo = LinkInfoEntity(
                                nodeId = tmpNodeId,
                                type = tmpLinkInfoType,
                                groupId = tmpGroupId,
                                slug = tmpSlug_4,
                            )
                        }
                        val tmpImageTemplate_2: RailImageTemplateEntity?
                        if (statement.isNull(bindIndices[1][67]) && statement.isNull(bindIndices[1][68])) {
                            tmpImageTemplate_2 = null
                        } else {
                            val tmpType_6: String
                            tmpType_6 = statement.V0(bindIndices[1][67])
                            val tmpTemplate_2: String?
                            if (statement.isNull(bindIndices[1][68])) {
                                tmpTemplate_2 = null
                            } else {
                                tmpTemplate_2 = statement.V0(bindIndices[1][68])
                            }
                            tmpImageTemplate_2 = RailImageTemplateEntity(tmpType_6, tmpTemplate_2)
                        }
                        val tmpScheduleInfo: ScheduleInfoEntity?
                        if (statement.isNull(bindIndices[1][69]) && statement.isNull(bindIndices[1][70]) && statement.isNull(bindIndices[1][71])) {
                            tmpScheduleInfo = null
                        } else {
                            val tmpStart: Long?
                            if (statement.isNull(bindIndices[1][69])) {
                                tmpStart = null
                            } else {
                                tmpStart = statement.getLong(bindIndices[1][69])
                            }
                            val tmpEnd: Long?
                            if (statement.isNull(bindIndices[1][70])) {
                                tmpEnd = null
                            } else {
                                tmpEnd = statement.getLong(bindIndices[1][70])
                            }
                            val tmpFilterGenreList: List<String>?
                            val _tmp_23: String?
                            if (statement.isNull(bindIndices[1][71])) {
                                _tmp_23 = null
                            } else {
                                _tmp_23 = statement.V0(bindIndices[1][71])
                            }
                            // The stored genre filter text is decoded only when the column is
                            // non-null. A null column gives a null list, not an empty one.
                            if (_tmp_23 == null) {
                                tmpFilterGenreList = null
                            } else {
                                tmpFilterGenreList = dao.getDatabase().decodeDeviceList(_tmp_23)
                            }
                            tmpScheduleInfo = ScheduleInfoEntity(
                                start = tmpStart,
                                end = tmpEnd,
                                filterGenreList = tmpFilterGenreList,
                            )
                        }
                        // RailEntity is the key of the tile map. Rows whose rail fields are all
                        // equal land in the same tile list, so two rows that differ in any rail
                        // column split into separate rails even with the same rail id.
                        _key_1 = RailEntity(
                            id = tmpId,
                            pageId = tmpLookupKey_1,
                            atomId = tmpType_3,
                            type = tmpType_4,
                            updatedAt = tmpUpdatedAt_1,
                            isError = tmpIsError,
                            renderHint = tmpRenderHint_1,
                            actions = tmpActions_1,
                            title = tmpQueuename_3,
                            itemsCount = tmpItemsCount,
                            slug = tmpSlug_2,
                            catalogueType = tmpCatalogueType,
                            sectionNavigation = tmpSectionNavigation_1,
                            description = tmpDescription,
                            linkId = tmpLinkId,
                            maxItems = tmpMaxItems,
                            orientation = tmpOrientation_2,
                            tagline = tmpTagline,
                            colorDominant = tmpColorDominant,
                            colorSecondary = tmpColorSecondary,
                            colorUnfocus = tmpColorUnfocus,
                            linkInfo = tmpLinkInfo,
                            linkIdRank = tmpLinkIdRank,
                            uri = tmpUri,
                            externalUrl = tmpExternalUrl,
                            tileImageUrl = tmpTileImageUrl,
                            refreshPolicy = tmpRefreshPolicy_1,
                            imageTemplate = tmpImageTemplate_2,
                            shortDescription = tmpShortDescription,
                            scheduleInfo = tmpScheduleInfo,
                            startsAt = tmpStartsAt,
                            assetCampaign = tmpAssetCampaign_1,
                            state = tmpState,
                            isKidsContent = tmpIsKidsContent_1,
                        )
                        val tmpTiles: MutableList<TileEntity>
                        // The first row for a rail creates its tile list. A rail whose rows carry
                        // no tile keeps an empty list.
                        if (tmpTilesCollection.containsKey(_key_1)) {
                            tmpTiles = tmpTilesCollection.getValue(_key_1)
                        } else {
                            val _newItem_1 = ArrayList<TileEntity>()
                            tmpTilesCollection.put(_key_1, _newItem_1)
                            tmpTiles = _newItem_1
                        }
                        // A rail with no tiles yields a row whose tile columns are all null. That
                        // row is skipped, so no empty TileEntity is added. Any one non-null column
                        // among the 227 tile positions is enough to build a tile.
                        if (!(statement.isNull(bindIndices[2][0]) && statement.isNull(bindIndices[2][1]) && statement.isNull(bindIndices[2][2]) && statement.isNull(bindIndices[2][3]) && statement.isNull(bindIndices[2][4]) && statement.isNull(bindIndices[2][5]) && statement.isNull(bindIndices[2][6]) && statement.isNull(bindIndices[2][7]) && statement.isNull(bindIndices[2][8]) && statement.isNull(bindIndices[2][9]) && statement.isNull(bindIndices[2][10]) && statement.isNull(bindIndices[2][11]) && statement.isNull(bindIndices[2][12]) && statement.isNull(bindIndices[2][13]) && statement.isNull(bindIndices[2][14]) && statement.isNull(bindIndices[2][15]) && statement.isNull(bindIndices[2][16]) && statement.isNull(bindIndices[2][17]) && statement.isNull(bindIndices[2][18]) && statement.isNull(bindIndices[2][19]) && statement.isNull(bindIndices[2][20]) && statement.isNull(bindIndices[2][21]) && statement.isNull(bindIndices[2][22]) && statement.isNull(bindIndices[2][23]) && statement.isNull(bindIndices[2][24]) && statement.isNull(bindIndices[2][25]) && statement.isNull(bindIndices[2][26]) && statement.isNull(bindIndices[2][27]) && statement.isNull(bindIndices[2][28]) && statement.isNull(bindIndices[2][29]) && statement.isNull(bindIndices[2][30]) && statement.isNull(bindIndices[2][31]) && statement.isNull(bindIndices[2][32]) && statement.isNull(bindIndices[2][33]) && statement.isNull(bindIndices[2][34]) && statement.isNull(bindIndices[2][35]) && statement.isNull(bindIndices[2][36]) && statement.isNull(bindIndices[2][37]) && statement.isNull(bindIndices[2][38]) && statement.isNull(bindIndices[2][39]) && statement.isNull(bindIndices[2][40]) && statement.isNull(bindIndices[2][41]) && statement.isNull(bindIndices[2][42]) && statement.isNull(bindIndices[2][43]) && statement.isNull(bindIndices[2][44]) && statement.isNull(bindIndices[2][45]) && statement.isNull(bindIndices[2][46]) && statement.isNull(bindIndices[2][47]) && statement.isNull(bindIndices[2][48]) && statement.isNull(bindIndices[2][49]) && statement.isNull(bindIndices[2][50]) && statement.isNull(bindIndices[2][51]) && statement.isNull(bindIndices[2][52]) && statement.isNull(bindIndices[2][53]) && statement.isNull(bindIndices[2][54]) && statement.isNull(bindIndices[2][55]) && statement.isNull(bindIndices[2][56]) && statement.isNull(bindIndices[2][57]) && statement.isNull(bindIndices[2][58]) && statement.isNull(bindIndices[2][59]) && statement.isNull(bindIndices[2][60]) && statement.isNull(bindIndices[2][61]) && statement.isNull(bindIndices[2][62]) && statement.isNull(bindIndices[2][63]) && statement.isNull(bindIndices[2][64]) && statement.isNull(bindIndices[2][65]) && statement.isNull(bindIndices[2][66]) && statement.isNull(bindIndices[2][67]) && statement.isNull(bindIndices[2][68]) && statement.isNull(bindIndices[2][69]) && statement.isNull(bindIndices[2][70]) && statement.isNull(bindIndices[2][71]) && statement.isNull(bindIndices[2][72]) && statement.isNull(bindIndices[2][73]) && statement.isNull(bindIndices[2][74]) && statement.isNull(bindIndices[2][75]) && statement.isNull(bindIndices[2][76]) && statement.isNull(bindIndices[2][77]) && statement.isNull(bindIndices[2][78]) && statement.isNull(bindIndices[2][79]) && statement.isNull(bindIndices[2][80]) && statement.isNull(bindIndices[2][81]) && statement.isNull(bindIndices[2][82]) && statement.isNull(bindIndices[2][83]) && statement.isNull(bindIndices[2][84]) && statement.isNull(bindIndices[2][85]) && statement.isNull(bindIndices[2][86]) && statement.isNull(bindIndices[2][87]) && statement.isNull(bindIndices[2][88]) && statement.isNull(bindIndices[2][89]) && statement.isNull(bindIndices[2][90]) && statement.isNull(bindIndices[2][91]) && statement.isNull(bindIndices[2][92]) && statement.isNull(bindIndices[2][93]) && statement.isNull(bindIndices[2][94]) && statement.isNull(bindIndices[2][95]) && statement.isNull(bindIndices[2][96]) && statement.isNull(bindIndices[2][97]) && statement.isNull(bindIndices[2][98]) && statement.isNull(bindIndices[2][99]) && statement.isNull(bindIndices[2][100]) && statement.isNull(bindIndices[2][101]) && statement.isNull(bindIndices[2][102]) && statement.isNull(bindIndices[2][103]) && statement.isNull(bindIndices[2][104]) && statement.isNull(bindIndices[2][105]) && statement.isNull(bindIndices[2][106]) && statement.isNull(bindIndices[2][107]) && statement.isNull(bindIndices[2][108]) && statement.isNull(bindIndices[2][109]) && statement.isNull(bindIndices[2][110]) && statement.isNull(bindIndices[2][111]) && statement.isNull(bindIndices[2][112]) && statement.isNull(bindIndices[2][113]) && statement.isNull(bindIndices[2][114]) && statement.isNull(bindIndices[2][115]) && statement.isNull(bindIndices[2][116]) && statement.isNull(bindIndices[2][117]) && statement.isNull(bindIndices[2][118]) && statement.isNull(bindIndices[2][119]) && statement.isNull(bindIndices[2][120]) && statement.isNull(bindIndices[2][121]) && statement.isNull(bindIndices[2][122]) && statement.isNull(bindIndices[2][123]) && statement.isNull(bindIndices[2][124]) && statement.isNull(bindIndices[2][125]) && statement.isNull(bindIndices[2][126]) && statement.isNull(bindIndices[2][127]) && statement.isNull(bindIndices[2][128]) && statement.isNull(bindIndices[2][129]) && statement.isNull(bindIndices[2][130]) && statement.isNull(bindIndices[2][131]) && statement.isNull(bindIndices[2][132]) && statement.isNull(bindIndices[2][133]) && statement.isNull(bindIndices[2][134]) && statement.isNull(bindIndices[2][135]) && statement.isNull(bindIndices[2][136]) && statement.isNull(bindIndices[2][137]) && statement.isNull(bindIndices[2][138]) && statement.isNull(bindIndices[2][139]) && statement.isNull(bindIndices[2][140]) && statement.isNull(bindIndices[2][141]) && statement.isNull(bindIndices[2][142]) && statement.isNull(bindIndices[2][143]) && statement.isNull(bindIndices[2][144]) && statement.isNull(bindIndices[2][145]) && statement.isNull(bindIndices[2][146]) && statement.isNull(bindIndices[2][147]) && statement.isNull(bindIndices[2][148]) && statement.isNull(bindIndices[2][149]) && statement.isNull(bindIndices[2][150]) && statement.isNull(bindIndices[2][151]) && statement.isNull(bindIndices[2][152]) && statement.isNull(bindIndices[2][153]) && statement.isNull(bindIndices[2][154]) && statement.isNull(bindIndices[2][155]) && statement.isNull(bindIndices[2][156]) && statement.isNull(bindIndices[2][157]) && statement.isNull(bindIndices[2][158]) && statement.isNull(bindIndices[2][159]) && statement.isNull(bindIndices[2][160]) && statement.isNull(bindIndices[2][161]) && statement.isNull(bindIndices[2][162]) && statement.isNull(bindIndices[2][163]) && statement.isNull(bindIndices[2][164]) && statement.isNull(bindIndices[2][165]) && statement.isNull(bindIndices[2][166]) && statement.isNull(bindIndices[2][167]) && statement.isNull(bindIndices[2][168]) && statement.isNull(bindIndices[2][169]) && statement.isNull(bindIndices[2][170]) && statement.isNull(bindIndices[2][171]) && statement.isNull(bindIndices[2][172]) && statement.isNull(bindIndices[2][173]) && statement.isNull(bindIndices[2][174]) && statement.isNull(bindIndices[2][175]) && statement.isNull(bindIndices[2][176]) && statement.isNull(bindIndices[2][177]) && statement.isNull(bindIndices[2][178]) && statement.isNull(bindIndices[2][179]) && statement.isNull(bindIndices[2][180]) && statement.isNull(bindIndices[2][181]) && statement.isNull(bindIndices[2][182]) && statement.isNull(bindIndices[2][183]) && statement.isNull(bindIndices[2][184]) && statement.isNull(bindIndices[2][185]) && statement.isNull(bindIndices[2][186]) && statement.isNull(bindIndices[2][187]) && statement.isNull(bindIndices[2][188]) && statement.isNull(bindIndices[2][189]) && statement.isNull(bindIndices[2][190]) && statement.isNull(bindIndices[2][191]) && statement.isNull(bindIndices[2][192]) && statement.isNull(bindIndices[2][193]) && statement.isNull(bindIndices[2][194]) && statement.isNull(bindIndices[2][195]) && statement.isNull(bindIndices[2][196]) && statement.isNull(bindIndices[2][197]) && statement.isNull(bindIndices[2][198]) && statement.isNull(bindIndices[2][199]) && statement.isNull(bindIndices[2][200]) && statement.isNull(bindIndices[2][201]) && statement.isNull(bindIndices[2][202]) && statement.isNull(bindIndices[2][203]) && statement.isNull(bindIndices[2][204]) && statement.isNull(bindIndices[2][205]) && statement.isNull(bindIndices[2][206]) && statement.isNull(bindIndices[2][207]) && statement.isNull(bindIndices[2][208]) && statement.isNull(bindIndices[2][209]) && statement.isNull(bindIndices[2][210]) && statement.isNull(bindIndices[2][211]) && statement.isNull(bindIndices[2][212]) && statement.isNull(bindIndices[2][213]) && statement.isNull(bindIndices[2][214]) && statement.isNull(bindIndices[2][215]) && statement.isNull(bindIndices[2][216]) && statement.isNull(bindIndices[2][217]) && statement.isNull(bindIndices[2][218]) && statement.isNull(bindIndices[2][219]) && statement.isNull(bindIndices[2][220]) && statement.isNull(bindIndices[2][221]) && statement.isNull(bindIndices[2][222]) && statement.isNull(bindIndices[2][223]) && statement.isNull(bindIndices[2][224]) && statement.isNull(bindIndices[2][225]) && statement.isNull(bindIndices[2][226]))) {
                            val _item_1: TileEntity
                            // Unlike the page and rail, the tile's atom id, type, updated_at and
                            // kids flag are all nullable and are read with null checks.
                            val tmpAtomId: String?
                            if (statement.isNull(bindIndices[2][0])) {
                                tmpAtomId = null
                            } else {
                                tmpAtomId = statement.V0(bindIndices[2][0])
                            }
                            val tmpType_7: String?
                            if (statement.isNull(bindIndices[2][1])) {
                                tmpType_7 = null
                            } else {
                                tmpType_7 = statement.V0(bindIndices[2][1])
                            }
                            val tmpUpdatedAt_2: Instant?
                            if (statement.isNull(bindIndices[2][2])) {
                                tmpUpdatedAt_2 = null
                            } else {
                                tmpUpdatedAt_2 = DateConverter.toInstant(statement.getLong(bindIndices[2][2]))
                            }
                            val tmpQueuename_6: String?
                            if (statement.isNull(bindIndices[2][3])) {
                                tmpQueuename_6 = null
                            } else {
                                tmpQueuename_6 = statement.V0(bindIndices[2][3])
                            }
                            val tmpSlug_5: String?
                            if (statement.isNull(bindIndices[2][4])) {
                                tmpSlug_5 = null
                            } else {
                                tmpSlug_5 = statement.V0(bindIndices[2][4])
                            }
                            val tmpSectionNavigation_2: String?
                            if (statement.isNull(bindIndices[2][5])) {
                                tmpSectionNavigation_2 = null
                            } else {
                                tmpSectionNavigation_2 = statement.V0(bindIndices[2][5])
                            }
                            val tmpIsKidsContent_2: Boolean?
                            val _tmp_39: Int?
                            if (statement.isNull(bindIndices[2][6])) {
                                _tmp_39 = null
                            } else {
                                _tmp_39 = statement.getLong(bindIndices[2][6]).toInt()
                            }
                            tmpIsKidsContent_2 = _tmp_39?.let { it != 0 }
                            val tmpActions_2: ActionsEntity?
                            if (statement.isNull(bindIndices[2][7]) && statement.isNull(bindIndices[2][8]) && statement.isNull(bindIndices[2][9])) {
                                tmpActions_2 = null
                            } else {
                                val tmpExpand_2: String?
                                if (statement.isNull(bindIndices[2][7])) {
                                    tmpExpand_2 = null
                                } else {
                                    tmpExpand_2 = statement.V0(bindIndices[2][7])
                                }
                                val tmpRefresh_2: String?
                                if (statement.isNull(bindIndices[2][8])) {
                                    tmpRefresh_2 = null
                                } else {
                                    tmpRefresh_2 = statement.V0(bindIndices[2][8])
                                }
                                val tmpOpen_2: String?
                                if (statement.isNull(bindIndices[2][9])) {
                                    tmpOpen_2 = null
                                } else {
                                    tmpOpen_2 = statement.V0(bindIndices[2][9])
                                }
                                tmpActions_2 = ActionsEntity(tmpExpand_2, tmpRefresh_2, tmpOpen_2)
                            }
                            val tmpRenderHint_2: RenderHintEntity?
                            if (statement.isNull(bindIndices[2][10]) && statement.isNull(bindIndices[2][11]) && statement.isNull(bindIndices[2][12]) && statement.isNull(bindIndices[2][13]) && statement.isNull(bindIndices[2][14]) && statement.isNull(bindIndices[2][15]) && statement.isNull(bindIndices[2][16]) && statement.isNull(bindIndices[2][17]) && statement.isNull(bindIndices[2][18]) && statement.isNull(bindIndices[2][19]) && statement.isNull(bindIndices[2][20]) && statement.isNull(bindIndices[2][21]) && statement.isNull(bindIndices[2][22]) && statement.isNull(bindIndices[2][23]) && statement.isNull(bindIndices[2][24]) && statement.isNull(bindIndices[2][25]) && statement.isNull(bindIndices[2][26]) && statement.isNull(bindIndices[2][27]) && statement.isNull(bindIndices[2][28]) && statement.isNull(bindIndices[2][29])) {
                                tmpRenderHint_2 = null
                            } else {
                                val tmpOrientation_3: String?
                                if (statement.isNull(bindIndices[2][10])) {
                                    tmpOrientation_3 = null
                                } else {
                                    tmpOrientation_3 = statement.V0(bindIndices[2][10])
                                }
                                val tmpTemplate_3: String?
                                if (statement.isNull(bindIndices[2][11])) {
                                    tmpTemplate_3 = null
                                } else {
                                    tmpTemplate_3 = statement.V0(bindIndices[2][11])
                                }
                                val tmpGroupTemplate_2: String?
                                if (statement.isNull(bindIndices[2][12])) {
                                    tmpGroupTemplate_2 = null
                                } else {
                                    tmpGroupTemplate_2 = statement.V0(bindIndices[2][12])
                                }
                                val tmpSubTemplate_2: String?
                                if (statement.isNull(bindIndices[2][13])) {
                                    tmpSubTemplate_2 = null
                                } else {
                                    tmpSubTemplate_2 = statement.V0(bindIndices[2][13])
                                }
                                val tmpViewAll_2: Boolean?
                                val _tmp_40: Int?
                                if (statement.isNull(bindIndices[2][14])) {
                                    _tmp_40 = null
                                } else {
                                    _tmp_40 = statement.getLong(bindIndices[2][14]).toInt()
                                }
                                tmpViewAll_2 = _tmp_40?.let { it != 0 }
                                val tmpHideTitle_2: Boolean?
                                val _tmp_41: Int?
                                if (statement.isNull(bindIndices[2][15])) {
                                    _tmp_41 = null
                                } else {
                                    _tmp_41 = statement.getLong(bindIndices[2][15]).toInt()
                                }
                                tmpHideTitle_2 = _tmp_41?.let { it != 0 }
                                val tmpHideLogo_2: Boolean?
                                val _tmp_42: Int?
                                if (statement.isNull(bindIndices[2][16])) {
                                    _tmp_42 = null
                                } else {
                                    _tmp_42 = statement.getLong(bindIndices[2][16]).toInt()
                                }
                                tmpHideLogo_2 = _tmp_42?.let { it != 0 }
                                val tmpSort_2: Boolean?
                                val _tmp_43: Int?
                                if (statement.isNull(bindIndices[2][17])) {
                                    _tmp_43 = null
                                } else {
                                    _tmp_43 = statement.getLong(bindIndices[2][17]).toInt()
                                }
                                tmpSort_2 = _tmp_43?.let { it != 0 }
                                val tmpAutoplay_2: Boolean?
                                val _tmp_44: Int?
                                if (statement.isNull(bindIndices[2][18])) {
                                    _tmp_44 = null
                                } else {
                                    _tmp_44 = statement.getLong(bindIndices[2][18]).toInt()
                                }
                                tmpAutoplay_2 = _tmp_44?.let { it != 0 }
                                val tmpShowIfKidsProfile_2: Boolean?
                                val _tmp_45: Int?
                                if (statement.isNull(bindIndices[2][19])) {
                                    _tmp_45 = null
                                } else {
                                    _tmp_45 = statement.getLong(bindIndices[2][19]).toInt()
                                }
                                tmpShowIfKidsProfile_2 = _tmp_45?.let { it != 0 }
                                val tmpInteraction_2: Boolean?
                                val _tmp_46: Int?
                                if (statement.isNull(bindIndices[2][20])) {
                                    _tmp_46 = null
                                } else {
                                    _tmp_46 = statement.getLong(bindIndices[2][20]).toInt()
                                }
                                tmpInteraction_2 = _tmp_46?.let { it != 0 }
                                val tmpSecondaryNavigation_2: Boolean?
                                val _tmp_47: Int?
                                if (statement.isNull(bindIndices[2][21])) {
                                    _tmp_47 = null
                                } else {
                                    _tmp_47 = statement.getLong(bindIndices[2][21]).toInt()
                                }
                                tmpSecondaryNavigation_2 = _tmp_47?.let { it != 0 }
                                val tmpNumberedRail_2: Boolean?
                                val _tmp_48: Int?
                                if (statement.isNull(bindIndices[2][22])) {
                                    _tmp_48 = null
                                } else {
                                    _tmp_48 = statement.getLong(bindIndices[2][22]).toInt()
                                }
                                tmpNumberedRail_2 = _tmp_48?.let { it != 0 }
                                val tmpStyle_2: String?
                                if (statement.isNull(bindIndices[2][23])) {
                                    tmpStyle_2 = null
                                } else {
                                    tmpStyle_2 = statement.V0(bindIndices[2][23])
                                }
                                val tmpTitle_4: String?
                                if (statement.isNull(bindIndices[2][24])) {
                                    tmpTitle_4 = null
                                } else {
                                    tmpTitle_4 = statement.V0(bindIndices[2][24])
                                }
                                val tmpEyebrow_2: String?
                                if (statement.isNull(bindIndices[2][25])) {
                                    tmpEyebrow_2 = null
                                } else {
                                    tmpEyebrow_2 = statement.V0(bindIndices[2][25])
                                }
                                val tmpTileMetadataArea_2: String?
                                if (statement.isNull(bindIndices[2][26])) {
                                    tmpTileMetadataArea_2 = null
                                } else {
                                    tmpTileMetadataArea_2 = statement.V0(bindIndices[2][26])
                                }
                                val tmpCtaSet_2: String?
                                if (statement.isNull(bindIndices[2][27])) {
                                    tmpCtaSet_2 = null
                                } else {
                                    tmpCtaSet_2 = statement.V0(bindIndices[2][27])
                                }
                                val tmpContextMenuCtaSet_2: String?
                                if (statement.isNull(bindIndices[2][28])) {
                                    tmpContextMenuCtaSet_2 = null
                                } else {
                                    tmpContextMenuCtaSet_2 = statement.V0(bindIndices[2][28])
                                }
                                val tmpImageTemplate_3: String?
                                if (statement.isNull(bindIndices[2][29])) {
                                    tmpImageTemplate_3 = null
                                } else {
                                    tmpImageTemplate_3 = statement.V0(bindIndices[2][29])
                                }
                                tmpRenderHint_2 = RenderHintEntity(
                                    orientation = tmpOrientation_3,
                                    template = tmpTemplate_3,
                                    groupTemplate = tmpGroupTemplate_2,
                                    subTemplate = tmpSubTemplate_2,
                                    viewAll = tmpViewAll_2,
                                    hideTitle = tmpHideTitle_2,
                                    hideLogo = tmpHideLogo_2,
                                    sort = tmpSort_2,
                                    autoplay = tmpAutoplay_2,
                                    showIfKidsProfile = tmpShowIfKidsProfile_2,
                                    interaction = tmpInteraction_2,
                                    secondaryNavigation = tmpSecondaryNavigation_2,
                                    numberedRail = tmpNumberedRail_2,
                                    style = tmpStyle_2,
                                    title = tmpTitle_4,
                                    eyebrow = tmpEyebrow_2,
                                    tileMetadataArea = tmpTileMetadataArea_2,
                                    ctaSet = tmpCtaSet_2,
                                    contextMenuCtaSet = tmpContextMenuCtaSet_2,
                                    imageTemplate = tmpImageTemplate_3,
                                )
                            }
                            // The tile's refresh policy is always built, as on the page, even when
                            // all three columns are null.
                            val tmpRefreshPolicy_2: RefreshPolicyEntity
                            run {
                                val tmpCooldown_2: Duration?
                                if (statement.isNull(bindIndices[2][30])) {
                                    tmpCooldown_2 = null
                                } else {
                                    tmpCooldown_2 = DateConverter.toDuration(statement.getLong(bindIndices[2][30]))
                                }
                                val tmpTtl_2: TtlEntity?
                                if (statement.isNull(bindIndices[2][31]) && statement.isNull(bindIndices[2][32])) {
                                    tmpTtl_2 = null
                                } else {
                                    val tmpValue_2: Duration?
                                    tmpValue_2 = DateConverter.toDuration(statement.getLong(bindIndices[2][31]))
                                    val tmpType_8: String
                                    tmpType_8 = statement.V0(bindIndices[2][32])
                                    tmpTtl_2 = TtlEntity(tmpValue_2, tmpType_8)
                                }
                                tmpRefreshPolicy_2 = RefreshPolicyEntity(tmpCooldown_2, tmpTtl_2)
                            }
                            val tmpAssetCampaign_2: AssetCampaignEntity?
                            if (statement.isNull(bindIndices[2][33]) && statement.isNull(bindIndices[2][34]) && statement.isNull(bindIndices[2][35]) && statement.isNull(bindIndices[2][36]) && statement.isNull(bindIndices[2][37]) && statement.isNull(bindIndices[2][38]) && statement.isNull(bindIndices[2][39]) && statement.isNull(bindIndices[2][40]) && statement.isNull(bindIndices[2][41]) && statement.isNull(bindIndices[2][42])) {
                                tmpAssetCampaign_2 = null
                            } else {
                                val tmpCampaignTrackingId_2: String
                                tmpCampaignTrackingId_2 = statement.V0(bindIndices[2][33])
                                val tmpQueuename_7: String?
                                if (statement.isNull(bindIndices[2][34])) {
                                    tmpQueuename_7 = null
                                } else {
                                    tmpQueuename_7 = statement.V0(bindIndices[2][34])
                                }
                                val tmpSlug_6: String?
                                if (statement.isNull(bindIndices[2][35])) {
                                    tmpSlug_6 = null
                                } else {
                                    tmpSlug_6 = statement.V0(bindIndices[2][35])
                                }
                                val tmpTitle_5: String?
                                if (statement.isNull(bindIndices[2][36])) {
                                    tmpTitle_5 = null
                                } else {
                                    tmpTitle_5 = statement.V0(bindIndices[2][36])
                                }
                                val tmpPixelFreeWheelUrl_2: String?
                                if (statement.isNull(bindIndices[2][37])) {
                                    tmpPixelFreeWheelUrl_2 = null
                                } else {
                                    tmpPixelFreeWheelUrl_2 = statement.V0(bindIndices[2][37])
                                }
                                val tmpPixelThirdPartyUrl_2: String?
                                if (statement.isNull(bindIndices[2][38])) {
                                    tmpPixelThirdPartyUrl_2 = null
                                } else {
                                    tmpPixelThirdPartyUrl_2 = statement.V0(bindIndices[2][38])
                                }
                                val tmpCreatedDate_2: Long?
                                if (statement.isNull(bindIndices[2][39])) {
                                    tmpCreatedDate_2 = null
                                } else {
                                    tmpCreatedDate_2 = statement.getLong(bindIndices[2][39])
                                }
                                val tmpQueuename_8: String?
                                if (statement.isNull(bindIndices[2][40])) {
                                    tmpQueuename_8 = null
                                } else {
                                    tmpQueuename_8 = statement.V0(bindIndices[2][40])
                                }
                                val tmpPlacement_2: CampaignPlacement?
                                if (statement.isNull(bindIndices[2][41]) && statement.isNull(bindIndices[2][42])) {
                                    tmpPlacement_2 = null
                                } else {
                                    val tmpSpotlight_2: Boolean?
                                    val _tmp_53: Int?
                                    if (statement.isNull(bindIndices[2][41])) {
                                        _tmp_53 = null
                                    } else {
                                        _tmp_53 = statement.getLong(bindIndices[2][41]).toInt()
                                    }
                                    tmpSpotlight_2 = _tmp_53?.let { it != 0 }
                                    val tmpShowcase_2: Boolean?
                                    val _tmp_54: Int?
                                    if (statement.isNull(bindIndices[2][42])) {
                                        _tmp_54 = null
                                    } else {
                                        _tmp_54 = statement.getLong(bindIndices[2][42]).toInt()
                                    }
                                    tmpShowcase_2 = _tmp_54?.let { it != 0 }
                                    tmpPlacement_2 = CampaignPlacement(tmpSpotlight_2, tmpShowcase_2)
                                }
                                tmpAssetCampaign_2 = AssetCampaignEntity(
                                    tmpCampaignTrackingId_2,
                                    tmpQueuename_7,
                                    tmpSlug_6,
                                    tmpTitle_5,
                                    tmpPixelFreeWheelUrl_2,
                                    tmpPixelThirdPartyUrl_2,
                                    tmpCreatedDate_2,
                                    tmpQueuename_8,
                                    tmpPlacement_2,
                                )
                            }
                            val tmpIsError_1: Boolean
                            // is_error is read without a null check, so a tile always gets a
                            // concrete error flag.
                            tmpIsError_1 = statement.getLong(bindIndices[2][43]).toInt() != 0
                            val tmpItemsCount_1: Int?
                            if (statement.isNull(bindIndices[2][44])) {
                                tmpItemsCount_1 = null
                            } else {
                                tmpItemsCount_1 = statement.getLong(bindIndices[2][44]).toInt()
                            }
                            val tmpCatalogueType_1: String?
                            if (statement.isNull(bindIndices[2][45])) {
                                tmpCatalogueType_1 = null
                            } else {
                                tmpCatalogueType_1 = statement.V0(bindIndices[2][45])
                            }
                            val tmpDescription_1: String?
                            if (statement.isNull(bindIndices[2][46])) {
                                tmpDescription_1 = null
                            } else {
                                tmpDescription_1 = statement.V0(bindIndices[2][46])
                            }
                            val tmpLinkId_1: String?
                            if (statement.isNull(bindIndices[2][47])) {
                                tmpLinkId_1 = null
                            } else {
                                tmpLinkId_1 = statement.V0(bindIndices[2][47])
                            }
                            val tmpMaxItems_1: Int?
                            if (statement.isNull(bindIndices[2][48])) {
                                tmpMaxItems_1 = null
                            } else {
                                tmpMaxItems_1 = statement.getLong(bindIndices[2][48]).toInt()
                            }
                            val tmpOrientation_4: String?
                            if (statement.isNull(bindIndices[2][49])) {
                                tmpOrientation_4 = null
                            } else {
                                tmpOrientation_4 = statement.V0(bindIndices[2][49])
                            }
                            val tmpTagline_1: String?
                            if (statement.isNull(bindIndices[2][50])) {
                                tmpTagline_1 = null
                            } else {
                                tmpTagline_1 = statement.V0(bindIndices[2][50])
                            }
                            val tmpColorDominant_1: String?
                            if (statement.isNull(bindIndices[2][51])) {
                                tmpColorDominant_1 = null
                            } else {
                                tmpColorDominant_1 = statement.V0(bindIndices[2][51])
                            }
                            val tmpColorSecondary_1: String?
                            if (statement.isNull(bindIndices[2][52])) {
                                tmpColorSecondary_1 = null
                            } else {
                                tmpColorSecondary_1 = statement.V0(bindIndices[2][52])
                            }
                            val tmpLinkIdRank_1: Int?
                            if (statement.isNull(bindIndices[2][53])) {
                                tmpLinkIdRank_1 = null
                            } else {
                                tmpLinkIdRank_1 = statement.getLong(bindIndices[2][53]).toInt()
                            }
                            val tmpUri_1: String?
                            if (statement.isNull(bindIndices[2][54])) {
                                tmpUri_1 = null
                            } else {
                                tmpUri_1 = statement.V0(bindIndices[2][54])
                            }
                            val tmpExternalUrl_1: String?
                            if (statement.isNull(bindIndices[2][55])) {
                                tmpExternalUrl_1 = null
                            } else {
                                tmpExternalUrl_1 = statement.V0(bindIndices[2][55])
                            }
                            val tmpTileImageUrl_1: String?
                            if (statement.isNull(bindIndices[2][56])) {
                                tmpTileImageUrl_1 = null
                            } else {
                                tmpTileImageUrl_1 = statement.V0(bindIndices[2][56])
                            }
                            val tmpState_1: String?
                            if (statement.isNull(bindIndices[2][57])) {
                                tmpState_1 = null
                            } else {
                                tmpState_1 = statement.V0(bindIndices[2][57])
                            }
                            val tmpLinkInfo_1: LinkInfoEntity?
                            if (statement.isNull(bindIndices[2][58]) && statement.isNull(bindIndices[2][59]) && statement.isNull(bindIndices[2][60]) && statement.isNull(bindIndices[2][61])) {
                                tmpLinkInfo_1 = null
                            } else {
                                val tmpNodeId_1: String?
                                if (statement.isNull(bindIndices[2][58])) {
                                    tmpNodeId_1 = null
                                } else {
                                    tmpNodeId_1 = statement.V0(bindIndices[2][58])
                                }
                                val tmpLinkInfoType_1: String?
                                if (statement.isNull(bindIndices[2][59])) {
                                    tmpLinkInfoType_1 = null
                                } else {
                                    tmpLinkInfoType_1 = statement.V0(bindIndices[2][59])
                                }
                                val tmpGroupId_1: String?
                                if (statement.isNull(bindIndices[2][60])) {
                                    tmpGroupId_1 = null
                                } else {
                                    tmpGroupId_1 = statement.V0(bindIndices[2][60])
                                }
                                val tmpSlug_7: String?
                                if (statement.isNull(bindIndices[2][61])) {
                                    tmpSlug_7 = null
                                } else {
                                    tmpSlug_7 = statement.V0(bindIndices[2][61])
                                }
                                tmpLinkInfo_1 = LinkInfoEntity(
                                    tmpNodeId_1,
                                    tmpLinkInfoType_1,
                                    tmpGroupId_1,
                                    tmpSlug_7
                                )
                            }
                            val tmpScheduleInfo_1: ScheduleInfoEntity?
                            if (statement.isNull(bindIndices[2][62]) && statement.isNull(bindIndices[2][63]) && statement.isNull(bindIndices[2][64])) {
                                tmpScheduleInfo_1 = null
                            } else {
                                val tmpStart_1: Long?
                                if (statement.isNull(bindIndices[2][62])) {
                                    tmpStart_1 = null
                                } else {
                                    tmpStart_1 = statement.getLong(bindIndices[2][62])
                                }
                                val tmpEnd_1: Long?
                                if (statement.isNull(bindIndices[2][63])) {
                                    tmpEnd_1 = null
                                } else {
                                    tmpEnd_1 = statement.getLong(bindIndices[2][63])
                                }
                                val tmpFilterGenreList_1: List<String>?
                                val _tmp_57: String?
                                if (statement.isNull(bindIndices[2][64])) {
                                    _tmp_57 = null
                                } else {
                                    _tmp_57 = statement.V0(bindIndices[2][64])
                                }
                                if (_tmp_57 == null) {
                                    tmpFilterGenreList_1 = null
                                } else {
                                    tmpFilterGenreList_1 = dao.getDatabase().decodeDeviceList(_tmp_57)
                                }
                                tmpScheduleInfo_1 = ScheduleInfoEntity(
                                    start = tmpStart_1,
                                    end = tmpEnd_1,
                                    filterGenreList = tmpFilterGenreList_1,
                                )
                            }
                            val tmpTileId: String
                            // tile_id is read as required and is passed first to TileEntity.
                            tmpTileId = statement.V0(bindIndices[2][65])
                            val tmpClassification: String?
                            if (statement.isNull(bindIndices[2][66])) {
                                tmpClassification = null
                            } else {
                                tmpClassification = statement.V0(bindIndices[2][66])
                            }
                            val tmpOttCertificate: String?
                            if (statement.isNull(bindIndices[2][67])) {
                                tmpOttCertificate = null
                            } else {
                                tmpOttCertificate = statement.V0(bindIndices[2][67])
                            }
                            val tmpSynopsisShort: String?
                            if (statement.isNull(bindIndices[2][68])) {
                                tmpSynopsisShort = null
                            } else {
                                tmpSynopsisShort = statement.V0(bindIndices[2][68])
                            }
                            val tmpSynopsisLong: String?
                            if (statement.isNull(bindIndices[2][69])) {
                                tmpSynopsisLong = null
                            } else {
                                tmpSynopsisLong = statement.V0(bindIndices[2][69])
                            }
                            val tmpProgrammeUuid: String?
                            if (statement.isNull(bindIndices[2][70])) {
                                tmpProgrammeUuid = null
                            } else {
                                tmpProgrammeUuid = statement.V0(bindIndices[2][70])
                            }
                            val tmpSeriesUuid: String?
                            if (statement.isNull(bindIndices[2][71])) {
                                tmpSeriesUuid = null
                            } else {
                                tmpSeriesUuid = statement.V0(bindIndices[2][71])
                            }
                            val tmpProviderVariantId: String?
                            if (statement.isNull(bindIndices[2][72])) {
                                tmpProviderVariantId = null
                            } else {
                                tmpProviderVariantId = statement.V0(bindIndices[2][72])
                            }
                            val tmpRuntime: String?
                            if (statement.isNull(bindIndices[2][73])) {
                                tmpRuntime = null
                            } else {
                                tmpRuntime = statement.V0(bindIndices[2][73])
                            }
                            val tmpProviderId: String?
                            if (statement.isNull(bindIndices[2][74])) {
                                tmpProviderId = null
                            } else {
                                tmpProviderId = statement.V0(bindIndices[2][74])
                            }
                            val tmpYear: Int?
                            if (statement.isNull(bindIndices[2][75])) {
                                tmpYear = null
                            } else {
                                tmpYear = statement.getLong(bindIndices[2][75]).toInt()
                            }
                            val tmpRating: Int?
                            if (statement.isNull(bindIndices[2][76])) {
                                tmpRating = null
                            } else {
                                tmpRating = statement.getLong(bindIndices[2][76]).toInt()
                            }
                            val tmpUpcoming: Boolean?
                            val _tmp_64: Int?
                            if (statement.isNull(bindIndices[2][77])) {
                                _tmp_64 = null
                            } else {
                                _tmp_64 = statement.getLong(bindIndices[2][77]).toInt()
                            }
                            tmpUpcoming = _tmp_64?.let { it != 0 }
                            val tmpEpisodeName: String?
                            if (statement.isNull(bindIndices[2][78])) {
                                tmpEpisodeName = null
                            } else {
                                tmpEpisodeName = statement.V0(bindIndices[2][78])
                            }
                            val tmpEpisodeTitle: String?
                            if (statement.isNull(bindIndices[2][79])) {
                                tmpEpisodeTitle = null
                            } else {
                                tmpEpisodeTitle = statement.V0(bindIndices[2][79])
                            }
                            val tmpNumber: Int?
                            if (statement.isNull(bindIndices[2][80])) {
                                tmpNumber = null
                            } else {
                                tmpNumber = statement.getLong(bindIndices[2][80]).toInt()
                            }
                            val tmpProviderSeriesId: String?
                            if (statement.isNull(bindIndices[2][81])) {
                                tmpProviderSeriesId = null
                            } else {
                                tmpProviderSeriesId = statement.V0(bindIndices[2][81])
                            }
                            val tmpSeasonNumber: Int?
                            if (statement.isNull(bindIndices[2][82])) {
                                tmpSeasonNumber = null
                            } else {
                                tmpSeasonNumber = statement.getLong(bindIndices[2][82]).toInt()
                            }
                            val tmpSeriesId: String?
                            if (statement.isNull(bindIndices[2][83])) {
                                tmpSeriesId = null
                            } else {
                                tmpSeriesId = statement.V0(bindIndices[2][83])
                            }
                            val tmpAiringType: String?
                            if (statement.isNull(bindIndices[2][84])) {
                                tmpAiringType = null
                            } else {
                                tmpAiringType = statement.V0(bindIndices[2][84])
                            }
                            val tmpDisplayStartTime: Long?
                            if (statement.isNull(bindIndices[2][85])) {
                                tmpDisplayStartTime = null
                            } else {
                                tmpDisplayStartTime = statement.getLong(bindIndices[2][85])
                            }
                            val tmpExploreEnabled: Boolean?
                            val _tmp_76: Int?
                            if (statement.isNull(bindIndices[2][86])) {
                                _tmp_76 = null
                            } else {
                                _tmp_76 = statement.getLong(bindIndices[2][86]).toInt()
                            }
                            tmpExploreEnabled = _tmp_76?.let { it != 0 }
                            val tmpStartTimeEpoch: Long?
                            if (statement.isNull(bindIndices[2][87])) {
                                tmpStartTimeEpoch = null
                            } else {
                                tmpStartTimeEpoch = statement.getLong(bindIndices[2][87])
                            }
                            val tmpSeriesName: String?
                            if (statement.isNull(bindIndices[2][88])) {
                                tmpSeriesName = null
                            } else {
                                tmpSeriesName = statement.V0(bindIndices[2][88])
                            }
                            val tmpSeasonCount: Int?
                            if (statement.isNull(bindIndices[2][89])) {
                                tmpSeasonCount = null
                            } else {
                                tmpSeasonCount = statement.getLong(bindIndices[2][89]).toInt()
                            }
                            val tmpServiceKey: String?
                            if (statement.isNull(bindIndices[2][90])) {
                                tmpServiceKey = null
                            } else {
                                tmpServiceKey = statement.V0(bindIndices[2][90])
                            }
                            val tmpStreamPosition: Duration?
                            if (statement.isNull(bindIndices[2][91])) {
                                tmpStreamPosition = null
                            } else {
                                // The stream position is stored as a long and converted to a
                                // Duration. A null column stays null and is never turned into a
                                // zero duration.
                                tmpStreamPosition = DateConverter.toDuration(statement.getLong(bindIndices[2][91]))
                            }
                            val tmpColorUnfocus_1: String?
                            if (statement.isNull(bindIndices[2][92])) {
                                tmpColorUnfocus_1 = null
                            } else {
                                tmpColorUnfocus_1 = statement.V0(bindIndices[2][92])
                            }
                            val tmpTimestamp: Long?
                            if (statement.isNull(bindIndices[2][93])) {
                                tmpTimestamp = null
                            } else {
                                tmpTimestamp = statement.getLong(bindIndices[2][93])
                            }
                            val tmpSmartCallToAction: String?
                            if (statement.isNull(bindIndices[2][94])) {
                                tmpSmartCallToAction = null
                            } else {
                                tmpSmartCallToAction = statement.V0(bindIndices[2][94])
                            }
                            val tmpMerlinAlternateId: String?
                            if (statement.isNull(bindIndices[2][95])) {
                                tmpMerlinAlternateId = null
                            } else {
                                tmpMerlinAlternateId = statement.V0(bindIndices[2][95])
                            }
                            val tmpGenreList: List<String>?
                            val _tmp_85: String?
                            if (statement.isNull(bindIndices[2][96])) {
                                _tmp_85 = null
                            } else {
                                _tmp_85 = statement.V0(bindIndices[2][96])
                            }
                            if (_tmp_85 == null) {
                                tmpGenreList = null
                            } else {
                                tmpGenreList = dao.getDatabase().decodeDeviceList(_tmp_85)
                            }
                            val _tmp_86: String?
                            if (statement.isNull(bindIndices[2][97])) {
                                _tmp_86 = null
                            } else {
                                _tmp_86 = statement.V0(bindIndices[2][97])
                            }
                            // Trailers, live-info content and facts are each decoded from their
                            // stored text only when the column is non-null. Each uses its own
                            // decoder, so a column must be decoded by the method matching its
                            // stored format.
                            val tmpTrailers = if (_tmp_86 == null) null else dao.getDatabase().decodeQList(_tmp_86)
                            val tmpLiveInfoDescription: String?
                            if (statement.isNull(bindIndices[2][98])) {
                                tmpLiveInfoDescription = null
                            } else {
                                tmpLiveInfoDescription = statement.V0(bindIndices[2][98])
                            }
                            val _tmp_88: String?
                            if (statement.isNull(bindIndices[2][99])) {
                                _tmp_88 = null
                            } else {
                                _tmp_88 = statement.V0(bindIndices[2][99])
                            }
                            val tmpLiveInfoContent = if (_tmp_88 == null) null else dao.getDatabase().decodeTitleList(_tmp_88)
                            val tmpMedalEvent: Boolean?
                            val _tmp_89: Int?
                            if (statement.isNull(bindIndices[2][100])) {
                                _tmp_89 = null
                            } else {
                                _tmp_89 = statement.getLong(bindIndices[2][100]).toInt()
                            }
                            tmpMedalEvent = _tmp_89?.let { it != 0 }
                            val tmpBoundId: String?
                            if (statement.isNull(bindIndices[2][101])) {
                                tmpBoundId = null
                            } else {
                                tmpBoundId = statement.V0(bindIndices[2][101])
                            }
                            val tmpUnboundId: String?
                            if (statement.isNull(bindIndices[2][102])) {
                                tmpUnboundId = null
                            } else {
                                tmpUnboundId = statement.V0(bindIndices[2][102])
                            }
                            val tmpTileType: String?
                            if (statement.isNull(bindIndices[2][103])) {
                                tmpTileType = null
                            } else {
                                tmpTileType = statement.V0(bindIndices[2][103])
                            }
                            val tmpEpisodeNumber: Int?
                            if (statement.isNull(bindIndices[2][104])) {
                                tmpEpisodeNumber = null
                            } else {
                                tmpEpisodeNumber = statement.getLong(bindIndices[2][104]).toInt()
                            }
                            val tmpChannelType: String?
                            if (statement.isNull(bindIndices[2][105])) {
                                tmpChannelType = null
                            } else {
                                tmpChannelType = statement.V0(bindIndices[2][105])
                            }
                            val _tmp_94: String?
                            if (statement.isNull(bindIndices[2][106])) {
                                _tmp_94 = null
                            } else {
                                _tmp_94 = statement.V0(bindIndices[2][106])
                            }
                            val tmpFacts = if (_tmp_94 == null) null else dao.getDatabase().decodeVersionList(_tmp_94)
                            val tmpTileVersion: Instant?
                            if (statement.isNull(bindIndices[2][107])) {
                                tmpTileVersion = null
                            } else {
                                // tile_version is stored as a long and converted to an Instant,
                                // the same way as updated_at.
                                tmpTileVersion = DateConverter.toInstant(statement.getLong(bindIndices[2][107]))
                            }
                            val tmpContentExperienceFeatures: List<String>?
                            val _tmp_96: String?
                            if (statement.isNull(bindIndices[2][108])) {
                                _tmp_96 = null
                            } else {
                                _tmp_96 = statement.V0(bindIndices[2][108])
                            }
                            if (_tmp_96 == null) {
                                tmpContentExperienceFeatures = null
                            } else {
                                tmpContentExperienceFeatures =
                                    dao.getDatabase().decodeStringList(_tmp_96)
                            }
                            val tmpLastItemAddedTs: Long?
                            if (statement.isNull(bindIndices[2][109])) {
                                tmpLastItemAddedTs = null
                            } else {
                                tmpLastItemAddedTs = statement.getLong(bindIndices[2][109])
                            }
                            val tmpSampleContent: Boolean?
                            val _tmp_98: Int?
                            if (statement.isNull(bindIndices[2][110])) {
                                _tmp_98 = null
                            } else {
                                _tmp_98 = statement.getLong(bindIndices[2][110]).toInt()
                            }
                            tmpSampleContent = _tmp_98?.let { it != 0 }
                            val tmpStyleMap: String?
                            if (statement.isNull(bindIndices[2][111])) {
                                tmpStyleMap = null
                            } else {
                                tmpStyleMap = statement.V0(bindIndices[2][111])
                            }
                            val tmpHideOfferEnd: Boolean?
                            val _tmp_100: Int?
                            if (statement.isNull(bindIndices[2][112])) {
                                _tmp_100 = null
                            } else {
                                _tmp_100 = statement.getLong(bindIndices[2][112]).toInt()
                            }
                            tmpHideOfferEnd = _tmp_100?.let { it != 0 }
                            val tmpTellaVanId: String?
                            if (statement.isNull(bindIndices[2][113])) {
                                tmpTellaVanId = null
                            } else {
                                tmpTellaVanId = statement.V0(bindIndices[2][113])
                            }
                            val tmpChannel: Channel2?
                            if (statement.isNull(bindIndices[2][114]) && statement.isNull(bindIndices[2][115]) && statement.isNull(bindIndices[2][116]) && statement.isNull(bindIndices[2][117]) && statement.isNull(bindIndices[2][118]) && statement.isNull(bindIndices[2][119])) {
                                tmpChannel = null
                            } else {
                                val tmpName: String?
                                if (statement.isNull(bindIndices[2][114])) {
                                    tmpName = null
                                } else {
                                    tmpName = statement.V0(bindIndices[2][114])
                                }
                                val tmpLogoStyle: String?
                                if (statement.isNull(bindIndices[2][115])) {
                                    tmpLogoStyle = null
                                } else {
                                    tmpLogoStyle = statement.V0(bindIndices[2][115])
                                }
                                val tmpAgeRating: AgeRatingEntity?
                                if (statement.isNull(bindIndices[2][116]) && statement.isNull(bindIndices[2][117]) && statement.isNull(bindIndices[2][118]) && statement.isNull(bindIndices[2][119])) {
                                    tmpAgeRating = null
                                } else {
                                    val tmpDisplay: String?
                                    if (statement.isNull(bindIndices[2][116])) {
                                        tmpDisplay = null
                                    } else {
                                        tmpDisplay = statement.V0(bindIndices[2][116])
                                    }
                                    val tmpPictogram: String?
                                    if (statement.isNull(bindIndices[2][117])) {
                                        tmpPictogram = null
                                    } else {
                                        tmpPictogram = statement.V0(bindIndices[2][117])
                                    }
                                    val tmpLogo: String?
                                    if (statement.isNull(bindIndices[2][118])) {
                                        tmpLogo = null
                                    } else {
                                        tmpLogo = statement.V0(bindIndices[2][118])
                                    }
                                    val tmpDescription_2: String?
                                    if (statement.isNull(bindIndices[2][119])) {
                                        tmpDescription_2 = null
                                    } else {
                                        tmpDescription_2 = statement.V0(bindIndices[2][119])
                                    }
                                    tmpAgeRating = AgeRatingEntity(
                                        display = tmpDisplay,
                                        pictogram = tmpPictogram,
                                        logo = tmpLogo,
                                        description = tmpDescription_2,
                                    )
                                }
                                tmpChannel = Channel2(
                                    name = tmpName,
                                    logoStyle = tmpLogoStyle,
                                    ageRating = tmpAgeRating,
                                )
                            }
                            val tmpDuration: DurationEntity?
                            if (statement.isNull(bindIndices[2][120]) && statement.isNull(bindIndices[2][121]) && statement.isNull(bindIndices[2][122])) {
                                tmpDuration = null
                            } else {
                                val tmpDurationMilliseconds: Duration?
                                if (statement.isNull(bindIndices[2][120])) {
                                    tmpDurationMilliseconds = null
                                } else {
                                    tmpDurationMilliseconds =
                                        DateConverter.toDuration(statement.getLong(bindIndices[2][120]))
                                }
                                val tmpMinutes: Duration?
                                if (statement.isNull(bindIndices[2][121])) {
                                    tmpMinutes = null
                                } else {
                                    tmpMinutes = DateConverter.toDuration(statement.getLong(bindIndices[2][121]))
                                }
                                val tmpSeconds: Duration?
                                if (statement.isNull(bindIndices[2][122])) {
                                    tmpSeconds = null
                                } else {
                                    tmpSeconds = DateConverter.toDuration(statement.getLong(bindIndices[2][122]))
                                }
                                tmpDuration = DurationEntity(
                                    durationMilliseconds = tmpDurationMilliseconds,
                                    minutes = tmpMinutes,
                                    seconds = tmpSeconds,
                                )
                            }
                            val tmpAgeRating_1: AgeRatingEntity?
                            if (statement.isNull(bindIndices[2][123]) && statement.isNull(bindIndices[2][124]) && statement.isNull(bindIndices[2][125]) && statement.isNull(bindIndices[2][126])) {
                                tmpAgeRating_1 = null
                            } else {
                                val tmpDisplay_1: String?
                                if (statement.isNull(bindIndices[2][123])) {
                                    tmpDisplay_1 = null
                                } else {
                                    tmpDisplay_1 = statement.V0(bindIndices[2][123])
                                }
                                val tmpPictogram_1: String?
                                if (statement.isNull(bindIndices[2][124])) {
                                    tmpPictogram_1 = null
                                } else {
                                    tmpPictogram_1 = statement.V0(bindIndices[2][124])
                                }
                                val tmpLogo_1: String?
                                if (statement.isNull(bindIndices[2][125])) {
                                    tmpLogo_1 = null
                                } else {
                                    tmpLogo_1 = statement.V0(bindIndices[2][125])
                                }
                                val tmpDescription_3: String?
                                if (statement.isNull(bindIndices[2][126])) {
                                    tmpDescription_3 = null
                                } else {
                                    tmpDescription_3 = statement.V0(bindIndices[2][126])
                                }
                                tmpAgeRating_1 = AgeRatingEntity(
                                    display = tmpDisplay_1,
                                    pictogram = tmpPictogram_1,
                                    logo = tmpLogo_1,
                                    description = tmpDescription_3,
                                )
                            }
                            val tmpBadging: AudioModel?
                            if (statement.isNull(bindIndices[2][127]) && statement.isNull(bindIndices[2][128]) && statement.isNull(bindIndices[2][129]) && statement.isNull(bindIndices[2][130]) && statement.isNull(bindIndices[2][131]) && statement.isNull(bindIndices[2][132]) && statement.isNull(bindIndices[2][133]) && statement.isNull(bindIndices[2][134]) && statement.isNull(bindIndices[2][135]) && statement.isNull(bindIndices[2][136]) && statement.isNull(bindIndices[2][137]) && statement.isNull(bindIndices[2][138]) && statement.isNull(bindIndices[2][139]) && statement.isNull(bindIndices[2][140]) && statement.isNull(bindIndices[2][141]) && statement.isNull(bindIndices[2][142]) && statement.isNull(bindIndices[2][143]) && statement.isNull(bindIndices[2][144]) && statement.isNull(bindIndices[2][145]) && statement.isNull(bindIndices[2][146]) && statement.isNull(bindIndices[2][147]) && statement.isNull(bindIndices[2][148]) && statement.isNull(bindIndices[2][149]) && statement.isNull(bindIndices[2][150]) && statement.isNull(bindIndices[2][151])) {
                                tmpBadging = null
                            } else {
                                val tmpTagLine: String?
                                if (statement.isNull(bindIndices[2][127])) {
                                    tmpTagLine = null
                                } else {
                                    tmpTagLine = statement.V0(bindIndices[2][127])
                                }
                                val tmpTuneInBadging: TileTuneInBadgingEntity?
                                if (statement.isNull(bindIndices[2][128]) && statement.isNull(bindIndices[2][129]) && statement.isNull(bindIndices[2][130]) && statement.isNull(bindIndices[2][131]) && statement.isNull(bindIndices[2][132]) && statement.isNull(bindIndices[2][133]) && statement.isNull(bindIndices[2][134]) && statement.isNull(bindIndices[2][135]) && statement.isNull(bindIndices[2][136]) && statement.isNull(bindIndices[2][137]) && statement.isNull(bindIndices[2][138]) && statement.isNull(bindIndices[2][139]) && statement.isNull(bindIndices[2][140]) && statement.isNull(bindIndices[2][141]) && statement.isNull(bindIndices[2][142]) && statement.isNull(bindIndices[2][143]) && statement.isNull(bindIndices[2][144]) && statement.isNull(bindIndices[2][145]) && statement.isNull(bindIndices[2][146]) && statement.isNull(bindIndices[2][147]) && statement.isNull(bindIndices[2][148]) && statement.isNull(bindIndices[2][149])) {
                                    tmpTuneInBadging = null
                                } else {
                                    val tmpMessage: String?
                                    if (statement.isNull(bindIndices[2][128])) {
                                        tmpMessage = null
                                    } else {
                                        tmpMessage = statement.V0(bindIndices[2][128])
                                    }
                                    val tmpValue_3: String?
                                    if (statement.isNull(bindIndices[2][129])) {
                                        tmpValue_3 = null
                                    } else {
                                        tmpValue_3 = statement.V0(bindIndices[2][129])
                                    }
                                    val tmpRenderHint_3: RenderHintEntity?
                                    if (statement.isNull(bindIndices[2][130]) && statement.isNull(bindIndices[2][131]) && statement.isNull(bindIndices[2][132]) && statement.isNull(bindIndices[2][133]) && statement.isNull(bindIndices[2][134]) && statement.isNull(bindIndices[2][135]) && statement.isNull(bindIndices[2][136]) && statement.isNull(bindIndices[2][137]) && statement.isNull(bindIndices[2][138]) && statement.isNull(bindIndices[2][139]) && statement.isNull(bindIndices[2][140]) && statement.isNull(bindIndices[2][141]) && statement.isNull(bindIndices[2][142]) && statement.isNull(bindIndices[2][143]) && statement.isNull(bindIndices[2][144]) && statement.isNull(bindIndices[2][145]) && statement.isNull(bindIndices[2][146]) && statement.isNull(bindIndices[2][147]) && statement.isNull(bindIndices[2][148]) && statement.isNull(bindIndices[2][149])) {
                                        tmpRenderHint_3 = null
                                    } else {
                                        val tmpOrientation_5: String?
                                        if (statement.isNull(bindIndices[2][130])) {
                                            tmpOrientation_5 = null
                                        } else {
                                            tmpOrientation_5 = statement.V0(bindIndices[2][130])
                                        }
                                        val tmpTemplate_4: String?
                                        if (statement.isNull(bindIndices[2][131])) {
                                            tmpTemplate_4 = null
                                        } else {
                                            tmpTemplate_4 = statement.V0(bindIndices[2][131])
                                        }
                                        val tmpGroupTemplate_3: String?
                                        if (statement.isNull(bindIndices[2][132])) {
                                            tmpGroupTemplate_3 = null
                                        } else {
                                            tmpGroupTemplate_3 = statement.V0(bindIndices[2][132])
                                        }
                                        val tmpSubTemplate_3: String?
                                        if (statement.isNull(bindIndices[2][133])) {
                                            tmpSubTemplate_3 = null
                                        } else {
                                            tmpSubTemplate_3 = statement.V0(bindIndices[2][133])
                                        }
                                        val tmpViewAll_3: Boolean?
                                        val _tmp_117: Int?
                                        if (statement.isNull(bindIndices[2][134])) {
                                            _tmp_117 = null
                                        } else {
                                            _tmp_117 = statement.getLong(bindIndices[2][134]).toInt()
                                        }
                                        tmpViewAll_3 = _tmp_117?.let { it != 0 }
                                        val tmpHideTitle_3: Boolean?
                                        val _tmp_118: Int?
                                        if (statement.isNull(bindIndices[2][135])) {
                                            _tmp_118 = null
                                        } else {
                                            _tmp_118 = statement.getLong(bindIndices[2][135]).toInt()
                                        }
                                        tmpHideTitle_3 = _tmp_118?.let { it != 0 }
                                        val tmpHideLogo_3: Boolean?
                                        val _tmp_119: Int?
                                        if (statement.isNull(bindIndices[2][136])) {
                                            _tmp_119 = null
                                        } else {
                                            _tmp_119 = statement.getLong(bindIndices[2][136]).toInt()
                                        }
                                        tmpHideLogo_3 = _tmp_119?.let { it != 0 }
                                        val tmpSort_3: Boolean?
                                        val _tmp_120: Int?
                                        if (statement.isNull(bindIndices[2][137])) {
                                            _tmp_120 = null
                                        } else {
                                            _tmp_120 = statement.getLong(bindIndices[2][137]).toInt()
                                        }
                                        tmpSort_3 = _tmp_120?.let { it != 0 }
                                        val tmpAutoplay_3: Boolean?
                                        val _tmp_121: Int?
                                        if (statement.isNull(bindIndices[2][138])) {
                                            _tmp_121 = null
                                        } else {
                                            _tmp_121 = statement.getLong(bindIndices[2][138]).toInt()
                                        }
                                        tmpAutoplay_3 = _tmp_121?.let { it != 0 }
                                        val tmpShowIfKidsProfile_3: Boolean?
                                        val _tmp_122: Int?
                                        if (statement.isNull(bindIndices[2][139])) {
                                            _tmp_122 = null
                                        } else {
                                            _tmp_122 = statement.getLong(bindIndices[2][139]).toInt()
                                        }
                                        tmpShowIfKidsProfile_3 = _tmp_122?.let { it != 0 }
                                        val tmpInteraction_3: Boolean?
                                        val _tmp_123: Int?
                                        if (statement.isNull(bindIndices[2][140])) {
                                            _tmp_123 = null
                                        } else {
                                            _tmp_123 = statement.getLong(bindIndices[2][140]).toInt()
                                        }
                                        tmpInteraction_3 = _tmp_123?.let { it != 0 }
                                        val tmpSecondaryNavigation_3: Boolean?
                                        val _tmp_124: Int?
                                        if (statement.isNull(bindIndices[2][141])) {
                                            _tmp_124 = null
                                        } else {
                                            _tmp_124 = statement.getLong(bindIndices[2][141]).toInt()
                                        }
                                        tmpSecondaryNavigation_3 = _tmp_124?.let { it != 0 }
                                        val tmpNumberedRail_3: Boolean?
                                        val _tmp_125: Int?
                                        if (statement.isNull(bindIndices[2][142])) {
                                            _tmp_125 = null
                                        } else {
                                            _tmp_125 = statement.getLong(bindIndices[2][142]).toInt()
                                        }
                                        tmpNumberedRail_3 = _tmp_125?.let { it != 0 }
                                        val tmpStyle_3: String?
                                        if (statement.isNull(bindIndices[2][143])) {
                                            tmpStyle_3 = null
                                        } else {
                                            tmpStyle_3 = statement.V0(bindIndices[2][143])
                                        }
                                        val tmpTitle_6: String?
                                        if (statement.isNull(bindIndices[2][144])) {
                                            tmpTitle_6 = null
                                        } else {
                                            tmpTitle_6 = statement.V0(bindIndices[2][144])
                                        }
                                        val tmpEyebrow_3: String?
                                        if (statement.isNull(bindIndices[2][145])) {
                                            tmpEyebrow_3 = null
                                        } else {
                                            tmpEyebrow_3 = statement.V0(bindIndices[2][145])
                                        }
                                        val tmpTileMetadataArea_3: String?
                                        if (statement.isNull(bindIndices[2][146])) {
                                            tmpTileMetadataArea_3 = null
                                        } else {
                                            tmpTileMetadataArea_3 = statement.V0(bindIndices[2][146])
                                        }
                                        val tmpCtaSet_3: String?
                                        if (statement.isNull(bindIndices[2][147])) {
                                            tmpCtaSet_3 = null
                                        } else {
                                            tmpCtaSet_3 = statement.V0(bindIndices[2][147])
                                        }
                                        val tmpContextMenuCtaSet_3: String?
                                        if (statement.isNull(bindIndices[2][148])) {
                                            tmpContextMenuCtaSet_3 = null
                                        } else {
                                            tmpContextMenuCtaSet_3 = statement.V0(bindIndices[2][148])
                                        }
                                        val tmpImageTemplate_4: String?
                                        if (statement.isNull(bindIndices[2][149])) {
                                            tmpImageTemplate_4 = null
                                        } else {
                                            tmpImageTemplate_4 = statement.V0(bindIndices[2][149])
                                        }
                                        tmpRenderHint_3 = RenderHintEntity(
                                            orientation = tmpOrientation_5,
                                            template = tmpTemplate_4,
                                            groupTemplate = tmpGroupTemplate_3,
                                            subTemplate = tmpSubTemplate_3,
                                            viewAll = tmpViewAll_3,
                                            hideTitle = tmpHideTitle_3,
                                            hideLogo = tmpHideLogo_3,
                                            sort = tmpSort_3,
                                            autoplay = tmpAutoplay_3,
                                            showIfKidsProfile = tmpShowIfKidsProfile_3,
                                            interaction = tmpInteraction_3,
                                            secondaryNavigation = tmpSecondaryNavigation_3,
                                            numberedRail = tmpNumberedRail_3,
                                            style = tmpStyle_3,
                                            title = tmpTitle_6,
                                            eyebrow = tmpEyebrow_3,
                                            tileMetadataArea = tmpTileMetadataArea_3,
                                            ctaSet = tmpCtaSet_3,
                                            contextMenuCtaSet = tmpContextMenuCtaSet_3,
                                            imageTemplate = tmpImageTemplate_4,
                                        )
                                    }
                                    tmpTuneInBadging =
                                        TileTuneInBadgingEntity(tmpMessage, tmpValue_3, tmpRenderHint_3)
                                }
                                val tmpLiveBadging: TileLiveBadgingEntity?
                                if (statement.isNull(bindIndices[2][150]) && statement.isNull(bindIndices[2][151])) {
                                    tmpLiveBadging = null
                                } else {
                                    val tmpMessage_1: String?
                                    if (statement.isNull(bindIndices[2][150])) {
                                        tmpMessage_1 = null
                                    } else {
                                        tmpMessage_1 = statement.V0(bindIndices[2][150])
                                    }
                                    val tmpValue_4: Int?
                                    if (statement.isNull(bindIndices[2][151])) {
                                        tmpValue_4 = null
                                    } else {
                                        // The live badging value is an integer, unlike the tune-in
                                        // value, which is read as text.
                                        tmpValue_4 = statement.getLong(bindIndices[2][151]).toInt()
                                    }
                                    tmpLiveBadging = TileLiveBadgingEntity(tmpMessage_1, tmpValue_4)
                                }
                                tmpBadging = AudioModel(
                                    tagLine = tmpTagLine,
                                    tuneInBadging = tmpTuneInBadging,
                                    liveBadging = tmpLiveBadging,
                                )
                            }
                            val tmpSdFormat: TileFormatEntity?
                            if (statement.isNull(bindIndices[2][152]) && statement.isNull(bindIndices[2][153]) && statement.isNull(bindIndices[2][154]) && statement.isNull(bindIndices[2][155]) && statement.isNull(bindIndices[2][156]) && statement.isNull(bindIndices[2][157]) && statement.isNull(bindIndices[2][158]) && statement.isNull(bindIndices[2][159]) && statement.isNull(bindIndices[2][160]) && statement.isNull(bindIndices[2][161]) && statement.isNull(bindIndices[2][162]) && statement.isNull(bindIndices[2][163]) && statement.isNull(bindIndices[2][164]) && statement.isNull(bindIndices[2][165]) && statement.isNull(bindIndices[2][166]) && statement.isNull(bindIndices[2][167]) && statement.isNull(bindIndices[2][168]) && statement.isNull(bindIndices[2][169]) && statement.isNull(bindIndices[2][170]) && statement.isNull(bindIndices[2][171]) && statement.isNull(bindIndices[2][172]) && statement.isNull(bindIndices[2][173]) && statement.isNull(bindIndices[2][174])) {
                                tmpSdFormat = null
                            } else {
                                val tmpContentId: String?
                                if (statement.isNull(bindIndices[2][152])) {
                                    tmpContentId = null
                                } else {
                                    tmpContentId = statement.V0(bindIndices[2][152])
                                }
                                val tmpStartOfCredits: Long?
                                if (statement.isNull(bindIndices[2][153])) {
                                    tmpStartOfCredits = null
                                } else {
                                    tmpStartOfCredits = statement.getLong(bindIndices[2][153])
                                }
                                val tmpEventStage: String?
                                if (statement.isNull(bindIndices[2][154])) {
                                    tmpEventStage = null
                                } else {
                                    tmpEventStage = statement.V0(bindIndices[2][154])
                                }
                                val tmpAvailability: TileFormatAvailabilityEntity?
                                if (statement.isNull(bindIndices[2][155]) && statement.isNull(bindIndices[2][156]) && statement.isNull(bindIndices[2][157]) && statement.isNull(bindIndices[2][158]) && statement.isNull(bindIndices[2][159]) && statement.isNull(bindIndices[2][160]) && statement.isNull(bindIndices[2][161]) && statement.isNull(bindIndices[2][162]) && statement.isNull(bindIndices[2][163]) && statement.isNull(bindIndices[2][164])) {
                                    tmpAvailability = null
                                } else {
                                    val tmpAvailable: Boolean?
                                    val _tmp_144: Int?
                                    if (statement.isNull(bindIndices[2][155])) {
                                        _tmp_144 = null
                                    } else {
                                        _tmp_144 = statement.getLong(bindIndices[2][155]).toInt()
                                    }
                                    tmpAvailable = _tmp_144?.let { it != 0 }
                                    val tmpCustomerPlayableDateTime: Long?
                                    if (statement.isNull(bindIndices[2][156])) {
                                        tmpCustomerPlayableDateTime = null
                                    } else {
                                        tmpCustomerPlayableDateTime =
                                            statement.getLong(bindIndices[2][156])
                                    }
                                    val tmpDownloadable: Boolean?
                                    val _tmp_146: Int?
                                    if (statement.isNull(bindIndices[2][157])) {
                                        _tmp_146 = null
                                    } else {
                                        _tmp_146 = statement.getLong(bindIndices[2][157]).toInt()
                                    }
                                    tmpDownloadable = _tmp_146?.let { it != 0 }
                                    val tmpMediaType: String?
                                    if (statement.isNull(bindIndices[2][158])) {
                                        tmpMediaType = null
                                    } else {
                                        tmpMediaType = statement.V0(bindIndices[2][158])
                                    }
                                    val tmpOfferStartTs: Long?
                                    if (statement.isNull(bindIndices[2][159])) {
                                        tmpOfferStartTs = null
                                    } else {
                                        tmpOfferStartTs = statement.getLong(bindIndices[2][159])
                                    }
                                    val tmpOfferEndTs: Long?
                                    if (statement.isNull(bindIndices[2][160])) {
                                        tmpOfferEndTs = null
                                    } else {
                                        tmpOfferEndTs = statement.getLong(bindIndices[2][160])
                                    }
                                    val tmpExtendedOfferEndTs: Long?
                                    if (statement.isNull(bindIndices[2][161])) {
                                        tmpExtendedOfferEndTs = null
                                    } else {
                                        tmpExtendedOfferEndTs = statement.getLong(bindIndices[2][161])
                                    }
                                    val tmpFreeOfferEndTs: Long?
                                    if (statement.isNull(bindIndices[2][162])) {
                                        tmpFreeOfferEndTs = null
                                    } else {
                                        tmpFreeOfferEndTs = statement.getLong(bindIndices[2][162])
                                    }
                                    val tmpOfferStage: String?
                                    if (statement.isNull(bindIndices[2][163])) {
                                        tmpOfferStage = null
                                    } else {
                                        tmpOfferStage = statement.V0(bindIndices[2][163])
                                    }
                                    val tmpStreamable: Boolean?
                                    val _tmp_153: Int?
                                    if (statement.isNull(bindIndices[2][164])) {
                                        _tmp_153 = null
                                    } else {
                                        _tmp_153 = statement.getLong(bindIndices[2][164]).toInt()
                                    }
                                    tmpStreamable = _tmp_153?.let { it != 0 }
                                    tmpAvailability = TileFormatAvailabilityEntity(
                                        available = tmpAvailable,
                                        customerPlayableDateTime = tmpCustomerPlayableDateTime,
                                        downloadable = tmpDownloadable,
                                        mediaType = tmpMediaType,
                                        offerStartTs = tmpOfferStartTs,
                                        offerEndTs = tmpOfferEndTs,
                                        extendedOfferEndTs = tmpExtendedOfferEndTs,
                                        freeOfferEndTs = tmpFreeOfferEndTs,
                                        offerStage = tmpOfferStage,
                                        streamable = tmpStreamable,
                                    )
                                }
                                val tmpMarkers: TileFormatMarkersEntity?
                                if (statement.isNull(bindIndices[2][165]) && statement.isNull(bindIndices[2][166]) && statement.isNull(bindIndices[2][167]) && statement.isNull(bindIndices[2][168]) && statement.isNull(bindIndices[2][169]) && statement.isNull(bindIndices[2][170]) && statement.isNull(bindIndices[2][171]) && statement.isNull(bindIndices[2][172]) && statement.isNull(bindIndices[2][173]) && statement.isNull(bindIndices[2][174])) {
                                    tmpMarkers = null
                                } else {
                                    val tmpEndOfIntro: Long?
                                    if (statement.isNull(bindIndices[2][165])) {
                                        tmpEndOfIntro = null
                                    } else {
                                        tmpEndOfIntro = statement.getLong(bindIndices[2][165])
                                    }
                                    val tmpEndOfRecap: Long?
                                    if (statement.isNull(bindIndices[2][166])) {
                                        tmpEndOfRecap = null
                                    } else {
                                        tmpEndOfRecap = statement.getLong(bindIndices[2][166])
                                    }
                                    // The hide-skip marker columns are read as longs, like the
                                    // other markers, not as boolean flags.
                                    val tmpHideSkipIntro: Long?
                                    if (statement.isNull(bindIndices[2][167])) {
                                        tmpHideSkipIntro = null
                                    } else {
                                        tmpHideSkipIntro = statement.getLong(bindIndices[2][167])
                                    }
                                    val tmpHideSkipRecap: Long?
                                    if (statement.isNull(bindIndices[2][168])) {
                                        tmpHideSkipRecap = null
                                    } else {
                                        tmpHideSkipRecap = statement.getLong(bindIndices[2][168])
                                    }
                                    val tmpStartOfCredits_1: Long?
                                    if (statement.isNull(bindIndices[2][169])) {
                                        tmpStartOfCredits_1 = null
                                    } else {
                                        tmpStartOfCredits_1 = statement.getLong(bindIndices[2][169])
                                    }
                                    val tmpStartOfIntro: Long?
                                    if (statement.isNull(bindIndices[2][170])) {
                                        tmpStartOfIntro = null
                                    } else {
                                        tmpStartOfIntro = statement.getLong(bindIndices[2][170])
                                    }
                                    val tmpStartOfRecap: Long?
                                    if (statement.isNull(bindIndices[2][171])) {
                                        tmpStartOfRecap = null
                                    } else {
                                        tmpStartOfRecap = statement.getLong(bindIndices[2][171])
                                    }
                                    val tmpSkipPointIntro: Long?
                                    if (statement.isNull(bindIndices[2][172])) {
                                        tmpSkipPointIntro = null
                                    } else {
                                        tmpSkipPointIntro = statement.getLong(bindIndices[2][172])
                                    }
                                    val tmpSkipPointRecap: Long?
                                    if (statement.isNull(bindIndices[2][173])) {
                                        tmpSkipPointRecap = null
                                    } else {
                                        tmpSkipPointRecap = statement.getLong(bindIndices[2][173])
                                    }
                                    val tmpVoiceOverEndCredits: Long?
                                    if (statement.isNull(bindIndices[2][174])) {
                                        tmpVoiceOverEndCredits = null
                                    } else {
                                        tmpVoiceOverEndCredits =
                                            statement.getLong(bindIndices[2][174])
                                    }
                                    tmpMarkers = TileFormatMarkersEntity(
                                        endOfIntro = tmpEndOfIntro,
                                        endOfRecap = tmpEndOfRecap,
                                        hideSkipIntro = tmpHideSkipIntro,
                                        hideSkipRecap = tmpHideSkipRecap,
                                        startOfCredits = tmpStartOfCredits_1,
                                        startOfIntro = tmpStartOfIntro,
                                        startOfRecap = tmpStartOfRecap,
                                        skipPointIntro = tmpSkipPointIntro,
                                        skipPointRecap = tmpSkipPointRecap,
                                        voiceOverEndCredits = tmpVoiceOverEndCredits,
                                    )
                                }
                                tmpSdFormat = TileFormatEntity(
                                    contentId = tmpContentId,
                                    startOfCredits = tmpStartOfCredits,
                                    eventStage = tmpEventStage,
                                    availability = tmpAvailability,
                                    markers = tmpMarkers,
                                )
                            }
                            val tmpHdFormat: TileFormatEntity?
                            if (statement.isNull(bindIndices[2][175]) && statement.isNull(bindIndices[2][176]) && statement.isNull(bindIndices[2][177]) && statement.isNull(bindIndices[2][178]) && statement.isNull(bindIndices[2][179]) && statement.isNull(bindIndices[2][180]) && statement.isNull(bindIndices[2][181]) && statement.isNull(bindIndices[2][182]) && statement.isNull(bindIndices[2][183]) && statement.isNull(bindIndices[2][184]) && statement.isNull(bindIndices[2][185]) && statement.isNull(bindIndices[2][186]) && statement.isNull(bindIndices[2][187]) && statement.isNull(bindIndices[2][188]) && statement.isNull(bindIndices[2][189]) && statement.isNull(bindIndices[2][190]) && statement.isNull(bindIndices[2][191]) && statement.isNull(bindIndices[2][192]) && statement.isNull(bindIndices[2][193]) && statement.isNull(bindIndices[2][194]) && statement.isNull(bindIndices[2][195]) && statement.isNull(bindIndices[2][196]) && statement.isNull(bindIndices[2][197])) {
                                tmpHdFormat = null
                            } else {
                                val tmpContentId_1: String?
                                if (statement.isNull(bindIndices[2][175])) {
                                    tmpContentId_1 = null
                                } else {
                                    tmpContentId_1 = statement.V0(bindIndices[2][175])
                                }
                                val tmpStartOfCredits_2: Long?
                                if (statement.isNull(bindIndices[2][176])) {
                                    tmpStartOfCredits_2 = null
                                } else {
                                    tmpStartOfCredits_2 = statement.getLong(bindIndices[2][176])
                                }
                                val tmpEventStage_1: String?
                                if (statement.isNull(bindIndices[2][177])) {
                                    tmpEventStage_1 = null
                                } else {
                                    tmpEventStage_1 = statement.V0(bindIndices[2][177])
                                }
                                val tmpAvailability_1: TileFormatAvailabilityEntity?
                                if (statement.isNull(bindIndices[2][178]) && statement.isNull(bindIndices[2][179]) && statement.isNull(bindIndices[2][180]) && statement.isNull(bindIndices[2][181]) && statement.isNull(bindIndices[2][182]) && statement.isNull(bindIndices[2][183]) && statement.isNull(bindIndices[2][184]) && statement.isNull(bindIndices[2][185]) && statement.isNull(bindIndices[2][186]) && statement.isNull(bindIndices[2][187])) {
                                    tmpAvailability_1 = null
                                } else {
                                    val tmpAvailable_1: Boolean?
                                    val _tmp_167: Int?
                                    if (statement.isNull(bindIndices[2][178])) {
                                        _tmp_167 = null
                                    } else {
                                        _tmp_167 = statement.getLong(bindIndices[2][178]).toInt()
                                    }
                                    tmpAvailable_1 = _tmp_167?.let { it != 0 }
                                    val tmpCustomerPlayableDateTime_1: Long?
                                    if (statement.isNull(bindIndices[2][179])) {
                                        tmpCustomerPlayableDateTime_1 = null
                                    } else {
                                        tmpCustomerPlayableDateTime_1 =
                                            statement.getLong(bindIndices[2][179])
                                    }
                                    val tmpDownloadable_1: Boolean?
                                    val _tmp_169: Int?
                                    if (statement.isNull(bindIndices[2][180])) {
                                        _tmp_169 = null
                                    } else {
                                        _tmp_169 = statement.getLong(bindIndices[2][180]).toInt()
                                    }
                                    tmpDownloadable_1 = _tmp_169?.let { it != 0 }
                                    val tmpMediaType_1: String?
                                    if (statement.isNull(bindIndices[2][181])) {
                                        tmpMediaType_1 = null
                                    } else {
                                        tmpMediaType_1 = statement.V0(bindIndices[2][181])
                                    }
                                    val tmpOfferStartTs_1: Long?
                                    if (statement.isNull(bindIndices[2][182])) {
                                        tmpOfferStartTs_1 = null
                                    } else {
                                        tmpOfferStartTs_1 = statement.getLong(bindIndices[2][182])
                                    }
                                    val tmpOfferEndTs_1: Long?
                                    if (statement.isNull(bindIndices[2][183])) {
                                        tmpOfferEndTs_1 = null
                                    } else {
                                        tmpOfferEndTs_1 = statement.getLong(bindIndices[2][183])
                                    }
                                    val tmpExtendedOfferEndTs_1: Long?
                                    if (statement.isNull(bindIndices[2][184])) {
                                        tmpExtendedOfferEndTs_1 = null
                                    } else {
                                        tmpExtendedOfferEndTs_1 =
                                            statement.getLong(bindIndices[2][184])
                                    }
                                    val tmpFreeOfferEndTs_1: Long?
                                    if (statement.isNull(bindIndices[2][185])) {
                                        tmpFreeOfferEndTs_1 = null
                                    } else {
                                        tmpFreeOfferEndTs_1 =
                                            statement.getLong(bindIndices[2][185])
                                    }
                                    val tmpOfferStage_1: String?
                                    if (statement.isNull(bindIndices[2][186])) {
                                        tmpOfferStage_1 = null
                                    } else {
                                        tmpOfferStage_1 = statement.V0(bindIndices[2][186])
                                    }
                                    val tmpStreamable_1: Boolean?
                                    val _tmp_176: Int?
                                    if (statement.isNull(bindIndices[2][187])) {
                                        _tmp_176 = null
                                    } else {
                                        _tmp_176 = statement.getLong(bindIndices[2][187]).toInt()
                                    }
                                    tmpStreamable_1 = _tmp_176?.let { it != 0 }
                                    tmpAvailability_1 = TileFormatAvailabilityEntity(
                                        available = tmpAvailable_1,
                                        customerPlayableDateTime = tmpCustomerPlayableDateTime_1,
                                        downloadable = tmpDownloadable_1,
                                        mediaType = tmpMediaType_1,
                                        offerStartTs = tmpOfferStartTs_1,
                                        offerEndTs = tmpOfferEndTs_1,
                                        extendedOfferEndTs = tmpExtendedOfferEndTs_1,
                                        freeOfferEndTs = tmpFreeOfferEndTs_1,
                                        offerStage = tmpOfferStage_1,
                                        streamable = tmpStreamable_1,
                                    )
                                }
                                val tmpMarkers_1: TileFormatMarkersEntity?
                                if (statement.isNull(bindIndices[2][188]) && statement.isNull(bindIndices[2][189]) && statement.isNull(bindIndices[2][190]) && statement.isNull(bindIndices[2][191]) && statement.isNull(bindIndices[2][192]) && statement.isNull(bindIndices[2][193]) && statement.isNull(bindIndices[2][194]) && statement.isNull(bindIndices[2][195]) && statement.isNull(bindIndices[2][196]) && statement.isNull(bindIndices[2][197])) {
                                    tmpMarkers_1 = null
                                } else {
                                    val tmpEndOfIntro_1: Long?
                                    if (statement.isNull(bindIndices[2][188])) {
                                        tmpEndOfIntro_1 = null
                                    } else {
                                        tmpEndOfIntro_1 = statement.getLong(bindIndices[2][188])
                                    }
                                    val tmpEndOfRecap_1: Long?
                                    if (statement.isNull(bindIndices[2][189])) {
                                        tmpEndOfRecap_1 = null
                                    } else {
                                        tmpEndOfRecap_1 = statement.getLong(bindIndices[2][189])
                                    }
                                    val tmpHideSkipIntro_1: Long?
                                    if (statement.isNull(bindIndices[2][190])) {
                                        tmpHideSkipIntro_1 = null
                                    } else {
                                        tmpHideSkipIntro_1 =
                                            statement.getLong(bindIndices[2][190])
                                    }
                                    val tmpHideSkipRecap_1: Long?
                                    if (statement.isNull(bindIndices[2][191])) {
                                        tmpHideSkipRecap_1 = null
                                    } else {
                                        tmpHideSkipRecap_1 =
                                            statement.getLong(bindIndices[2][191])
                                    }
                                    val tmpStartOfCredits_3: Long?
                                    if (statement.isNull(bindIndices[2][192])) {
                                        tmpStartOfCredits_3 = null
                                    } else {
                                        tmpStartOfCredits_3 =
                                            statement.getLong(bindIndices[2][192])
                                    }
                                    val tmpStartOfIntro_1: Long?
                                    if (statement.isNull(bindIndices[2][193])) {
                                        tmpStartOfIntro_1 = null
                                    } else {
                                        tmpStartOfIntro_1 =
                                            statement.getLong(bindIndices[2][193])
                                    }
                                    val tmpStartOfRecap_1: Long?
                                    if (statement.isNull(bindIndices[2][194])) {
                                        tmpStartOfRecap_1 = null
                                    } else {
                                        tmpStartOfRecap_1 =
                                            statement.getLong(bindIndices[2][194])
                                    }
                                    val tmpSkipPointIntro_1: Long?
                                    if (statement.isNull(bindIndices[2][195])) {
                                        tmpSkipPointIntro_1 = null
                                    } else {
                                        tmpSkipPointIntro_1 =
                                            statement.getLong(bindIndices[2][195])
                                    }
                                    val tmpSkipPointRecap_1: Long?
                                    if (statement.isNull(bindIndices[2][196])) {
                                        tmpSkipPointRecap_1 = null
                                    } else {
                                        tmpSkipPointRecap_1 =
                                            statement.getLong(bindIndices[2][196])
                                    }
                                    val tmpVoiceOverEndCredits_1: Long?
                                    if (statement.isNull(bindIndices[2][197])) {
                                        tmpVoiceOverEndCredits_1 = null
                                    } else {
                                        tmpVoiceOverEndCredits_1 =
                                            statement.getLong(bindIndices[2][197])
                                    }
                                    tmpMarkers_1 = TileFormatMarkersEntity(
                                        endOfIntro = tmpEndOfIntro_1,
                                        endOfRecap = tmpEndOfRecap_1,
                                        hideSkipIntro = tmpHideSkipIntro_1,
                                        hideSkipRecap = tmpHideSkipRecap_1,
                                        startOfCredits = tmpStartOfCredits_3,
                                        startOfIntro = tmpStartOfIntro_1,
                                        startOfRecap = tmpStartOfRecap_1,
                                        skipPointIntro = tmpSkipPointIntro_1,
                                        skipPointRecap = tmpSkipPointRecap_1,
                                        voiceOverEndCredits = tmpVoiceOverEndCredits_1,
                                    )
                                }
                                tmpHdFormat = TileFormatEntity(
                                    contentId = tmpContentId_1,
                                    startOfCredits = tmpStartOfCredits_2,
                                    eventStage = tmpEventStage_1,
                                    availability = tmpAvailability_1,
                                    markers = tmpMarkers_1,
                                )
                            }
                            val tmpUnknownFormat: TileFormatEntity?
                            if (statement.isNull(bindIndices[2][198]) && statement.isNull(bindIndices[2][199]) && statement.isNull(bindIndices[2][200]) && statement.isNull(bindIndices[2][201]) && statement.isNull(bindIndices[2][202]) && statement.isNull(bindIndices[2][203]) && statement.isNull(bindIndices[2][204]) && statement.isNull(bindIndices[2][205]) && statement.isNull(bindIndices[2][206]) && statement.isNull(bindIndices[2][207]) && statement.isNull(bindIndices[2][208]) && statement.isNull(bindIndices[2][209]) && statement.isNull(bindIndices[2][210]) && statement.isNull(bindIndices[2][211]) && statement.isNull(bindIndices[2][212]) && statement.isNull(bindIndices[2][213]) && statement.isNull(bindIndices[2][214]) && statement.isNull(bindIndices[2][215]) && statement.isNull(bindIndices[2][216]) && statement.isNull(bindIndices[2][217]) && statement.isNull(bindIndices[2][218]) && statement.isNull(bindIndices[2][219]) && statement.isNull(bindIndices[2][220])) {
                                tmpUnknownFormat = null
                            } else {
                                val tmpContentId_2: String?
                                if (statement.isNull(bindIndices[2][198])) {
                                    tmpContentId_2 = null
                                } else {
                                    tmpContentId_2 = statement.V0(bindIndices[2][198])
                                }
                                val tmpStartOfCredits_4: Long?
                                if (statement.isNull(bindIndices[2][199])) {
                                    tmpStartOfCredits_4 = null
                                } else {
                                    tmpStartOfCredits_4 = statement.getLong(bindIndices[2][199])
                                }
                                val tmpEventStage_2: String?
                                if (statement.isNull(bindIndices[2][200])) {
                                    tmpEventStage_2 = null
                                } else {
                                    tmpEventStage_2 = statement.V0(bindIndices[2][200])
                                }
                                val tmpAvailability_2: TileFormatAvailabilityEntity?
                                if (statement.isNull(bindIndices[2][201]) && statement.isNull(bindIndices[2][202]) && statement.isNull(bindIndices[2][203]) && statement.isNull(bindIndices[2][204]) && statement.isNull(bindIndices[2][205]) && statement.isNull(bindIndices[2][206]) && statement.isNull(bindIndices[2][207]) && statement.isNull(bindIndices[2][208]) && statement.isNull(bindIndices[2][209]) && statement.isNull(bindIndices[2][210])) {
                                    tmpAvailability_2 = null
                                } else {
                                    val tmpAvailable_2: Boolean?
                                    val _tmp_190: Int?
                                    if (statement.isNull(bindIndices[2][201])) {
                                        _tmp_190 = null
                                    } else {
                                        _tmp_190 = statement.getLong(bindIndices[2][201]).toInt()
                                    }
                                    tmpAvailable_2 = _tmp_190?.let { it != 0 }
                                    val tmpCustomerPlayableDateTime_2: Long?
                                    if (statement.isNull(bindIndices[2][202])) {
                                        tmpCustomerPlayableDateTime_2 = null
                                    } else {
                                        tmpCustomerPlayableDateTime_2 =
                                            statement.getLong(bindIndices[2][202])
                                    }
                                    val tmpDownloadable_2: Boolean?
                                    val _tmp_192: Int?
                                    if (statement.isNull(bindIndices[2][203])) {
                                        _tmp_192 = null
                                    } else {
                                        _tmp_192 = statement.getLong(bindIndices[2][203]).toInt()
                                    }
                                    tmpDownloadable_2 = _tmp_192?.let { it != 0 }
                                    val tmpMediaType_2: String?
                                    if (statement.isNull(bindIndices[2][204])) {
                                        tmpMediaType_2 = null
                                    } else {
                                        tmpMediaType_2 = statement.V0(bindIndices[2][204])
                                    }
                                    val tmpOfferStartTs_2: Long?
                                    if (statement.isNull(bindIndices[2][205])) {
                                        tmpOfferStartTs_2 = null
                                    } else {
                                        tmpOfferStartTs_2 = statement.getLong(bindIndices[2][205])
                                    }
                                    val tmpOfferEndTs_2: Long?
                                    if (statement.isNull(bindIndices[2][206])) {
                                        tmpOfferEndTs_2 = null
                                    } else {
                                        tmpOfferEndTs_2 = statement.getLong(bindIndices[2][206])
                                    }
                                    val tmpExtendedOfferEndTs_2: Long?
                                    if (statement.isNull(bindIndices[2][207])) {
                                        tmpExtendedOfferEndTs_2 = null
                                    } else {
                                        tmpExtendedOfferEndTs_2 =
                                            statement.getLong(bindIndices[2][207])
                                    }
                                    val tmpFreeOfferEndTs_2: Long?
                                    if (statement.isNull(bindIndices[2][208])) {
                                        tmpFreeOfferEndTs_2 = null
                                    } else {
                                        tmpFreeOfferEndTs_2 =
                                            statement.getLong(bindIndices[2][208])
                                    }
                                    val tmpOfferStage_2: String?
                                    if (statement.isNull(bindIndices[2][209])) {
                                        tmpOfferStage_2 = null
                                    } else {
                                        tmpOfferStage_2 = statement.V0(bindIndices[2][209])
                                    }
                                    val tmpStreamable_2: Boolean?
                                    val _tmp_199: Int?
                                    if (statement.isNull(bindIndices[2][210])) {
                                        _tmp_199 = null
                                    } else {
                                        _tmp_199 = statement.getLong(bindIndices[2][210]).toInt()
                                    }
                                    tmpStreamable_2 = _tmp_199?.let { it != 0 }
                                    tmpAvailability_2 = TileFormatAvailabilityEntity(
                                        available = tmpAvailable_2,
                                        customerPlayableDateTime = tmpCustomerPlayableDateTime_2,
                                        downloadable = tmpDownloadable_2,
                                        mediaType = tmpMediaType_2,
                                        offerStartTs = tmpOfferStartTs_2,
                                        offerEndTs = tmpOfferEndTs_2,
                                        extendedOfferEndTs = tmpExtendedOfferEndTs_2,
                                        freeOfferEndTs = tmpFreeOfferEndTs_2,
                                        offerStage = tmpOfferStage_2,
                                        streamable = tmpStreamable_2,
                                    )
                                }
                                val tmpMarkers_2: TileFormatMarkersEntity?
                                if (statement.isNull(bindIndices[2][211]) && statement.isNull(bindIndices[2][212]) && statement.isNull(bindIndices[2][213]) && statement.isNull(bindIndices[2][214]) && statement.isNull(bindIndices[2][215]) && statement.isNull(bindIndices[2][216]) && statement.isNull(bindIndices[2][217]) && statement.isNull(bindIndices[2][218]) && statement.isNull(bindIndices[2][219]) && statement.isNull(bindIndices[2][220])) {
                                    tmpMarkers_2 = null
                                } else {
                                    val tmpEndOfIntro_2: Long?
                                    if (statement.isNull(bindIndices[2][211])) {
                                        tmpEndOfIntro_2 = null
                                    } else {
                                        tmpEndOfIntro_2 = statement.getLong(bindIndices[2][211])
                                    }
                                    val tmpEndOfRecap_2: Long?
                                    if (statement.isNull(bindIndices[2][212])) {
                                        tmpEndOfRecap_2 = null
                                    } else {
                                        tmpEndOfRecap_2 = statement.getLong(bindIndices[2][212])
                                    }
                                    val tmpHideSkipIntro_2: Long?
                                    if (statement.isNull(bindIndices[2][213])) {
                                        tmpHideSkipIntro_2 = null
                                    } else {
                                        tmpHideSkipIntro_2 =
                                            statement.getLong(bindIndices[2][213])
                                    }
                                    val tmpHideSkipRecap_2: Long?
                                    if (statement.isNull(bindIndices[2][214])) {
                                        tmpHideSkipRecap_2 = null
                                    } else {
                                        tmpHideSkipRecap_2 =
                                            statement.getLong(bindIndices[2][214])
                                    }
                                    val tmpStartOfCredits_5: Long?
                                    if (statement.isNull(bindIndices[2][215])) {
                                        tmpStartOfCredits_5 = null
                                    } else {
                                        tmpStartOfCredits_5 =
                                            statement.getLong(bindIndices[2][215])
                                    }
                                    val tmpStartOfIntro_2: Long?
                                    if (statement.isNull(bindIndices[2][216])) {
                                        tmpStartOfIntro_2 = null
                                    } else {
                                        tmpStartOfIntro_2 =
                                            statement.getLong(bindIndices[2][216])
                                    }
                                    val tmpStartOfRecap_2: Long?
                                    if (statement.isNull(bindIndices[2][217])) {
                                        tmpStartOfRecap_2 = null
                                    } else {
                                        tmpStartOfRecap_2 =
                                            statement.getLong(bindIndices[2][217])
                                    }
                                    val tmpSkipPointIntro_2: Long?
                                    if (statement.isNull(bindIndices[2][218])) {
                                        tmpSkipPointIntro_2 = null
                                    } else {
                                        tmpSkipPointIntro_2 =
                                            statement.getLong(bindIndices[2][218])
                                    }
                                    val tmpSkipPointRecap_2: Long?
                                    if (statement.isNull(bindIndices[2][219])) {
                                        tmpSkipPointRecap_2 = null
                                    } else {
                                        tmpSkipPointRecap_2 =
                                            statement.getLong(bindIndices[2][219])
                                    }
                                    val tmpVoiceOverEndCredits_2: Long?
                                    if (statement.isNull(bindIndices[2][220])) {
                                        tmpVoiceOverEndCredits_2 = null
                                    } else {
                                        tmpVoiceOverEndCredits_2 =
                                            statement.getLong(bindIndices[2][220])
                                    }
                                    tmpMarkers_2 = TileFormatMarkersEntity(
                                        endOfIntro = tmpEndOfIntro_2,
                                        endOfRecap = tmpEndOfRecap_2,
                                        hideSkipIntro = tmpHideSkipIntro_2,
                                        hideSkipRecap = tmpHideSkipRecap_2,
                                        startOfCredits = tmpStartOfCredits_5,
                                        startOfIntro = tmpStartOfIntro_2,
                                        startOfRecap = tmpStartOfRecap_2,
                                        skipPointIntro = tmpSkipPointIntro_2,
                                        skipPointRecap = tmpSkipPointRecap_2,
                                        voiceOverEndCredits = tmpVoiceOverEndCredits_2,
                                    )
                                }
                                tmpUnknownFormat = TileFormatEntity(
                                    contentId = tmpContentId_2,
                                    startOfCredits = tmpStartOfCredits_4,
                                    eventStage = tmpEventStage_2,
                                    availability = tmpAvailability_2,
                                    markers = tmpMarkers_2,
                                )
                            }
                            val tmpPreviewTileFormat: PreviewEntity?
                            if (statement.isNull(bindIndices[2][221]) && statement.isNull(bindIndices[2][222]) && statement.isNull(bindIndices[2][223]) && statement.isNull(bindIndices[2][224]) && statement.isNull(bindIndices[2][225]) && statement.isNull(bindIndices[2][226])) {
                                tmpPreviewTileFormat = null
                            } else {
                                val tmpProviderVariantId_1: String?
                                if (statement.isNull(bindIndices[2][221])) {
                                    tmpProviderVariantId_1 = null
                                } else {
                                    tmpProviderVariantId_1 = statement.V0(bindIndices[2][221])
                                }
                                val tmpType_9: String?
                                if (statement.isNull(bindIndices[2][222])) {
                                    tmpType_9 = null
                                } else {
                                    tmpType_9 = statement.V0(bindIndices[2][222])
                                }
                                val tmpAgeRating_2: AgeRatingEntity?
                                if (statement.isNull(bindIndices[2][223]) && statement.isNull(bindIndices[2][224]) && statement.isNull(bindIndices[2][225]) && statement.isNull(bindIndices[2][226])) {
                                    tmpAgeRating_2 = null
                                } else {
                                    val tmpDisplay_2: String?
                                    if (statement.isNull(bindIndices[2][223])) {
                                        tmpDisplay_2 = null
                                    } else {
                                        tmpDisplay_2 = statement.V0(bindIndices[2][223])
                                    }
                                    val tmpPictogram_2: String?
                                    if (statement.isNull(bindIndices[2][224])) {
                                        tmpPictogram_2 = null
                                    } else {
                                        tmpPictogram_2 = statement.V0(bindIndices[2][224])
                                    }
                                    val tmpLogo_2: String?
                                    if (statement.isNull(bindIndices[2][225])) {
                                        tmpLogo_2 = null
                                    } else {
                                        tmpLogo_2 = statement.V0(bindIndices[2][225])
                                    }
                                    val tmpDescription_4: String?
                                    if (statement.isNull(bindIndices[2][226])) {
                                        tmpDescription_4 = null
                                    } else {
                                        tmpDescription_4 = statement.V0(bindIndices[2][226])
                                    }
                                    tmpAgeRating_2 = AgeRatingEntity(
                                        display = tmpDisplay_2,
                                        pictogram = tmpPictogram_2,
                                        logo = tmpLogo_2,
                                        description = tmpDescription_4,
                                    )
                                }
                                tmpPreviewTileFormat = PreviewEntity(
                                    providerVariantId = tmpProviderVariantId_1,
                                    type = tmpType_9,
                                    ageRating = tmpAgeRating_2,
                                )
                            }
                            // The TileEntity constructor is positional, so the argument order must
                            // match its parameter order exactly. Fields that share a type, such as
                            // the many nullable strings, would silently swap if two arguments were
                            // reordered.
                            _item_1 = TileEntity(
                                tmpTileId,
                                tmpAtomId,
                                tmpType_7,
                                tmpUpdatedAt_2,
                                tmpIsError_1,
                                tmpRenderHint_2,
                                tmpActions_2,
                                tmpQueuename_6,
                                tmpSlug_5,
                                tmpClassification,
                                tmpSectionNavigation_2,
                                tmpOttCertificate,
                                tmpSynopsisShort,
                                tmpSynopsisLong,
                                tmpChannel,
                                tmpDuration,
                                tmpProgrammeUuid,
                                tmpSeriesUuid,
                                tmpProviderVariantId,
                                tmpAgeRating_1,
                                tmpIsKidsContent_2,
                                tmpRuntime,
                                tmpProviderId,
                                tmpYear,
                                tmpRating,
                                tmpUpcoming,
                                tmpEpisodeName,
                                tmpEpisodeTitle,
                                tmpNumber,
                                tmpProviderSeriesId,
                                tmpSeasonNumber,
                                tmpSeriesId,
                                tmpAiringType,
                                tmpDisplayStartTime,
                                tmpExploreEnabled,
                                tmpStartTimeEpoch,
                                tmpTagline_1,
                                tmpDescription_1,
                                tmpSeriesName,
                                tmpSeasonCount,
                                tmpServiceKey,
                                tmpStreamPosition,
                                tmpCatalogueType_1,
                                tmpColorDominant_1,
                                tmpColorUnfocus_1,
                                tmpColorSecondary_1,
                                tmpLinkId_1,
                                tmpLinkInfo_1,
                                tmpLinkIdRank_1,
                                tmpMaxItems_1,
                                tmpOrientation_4,
                                tmpUri_1,
                                tmpExternalUrl_1,
                                tmpTileImageUrl_1,
                                tmpItemsCount_1,
                                tmpTimestamp,
                                tmpSmartCallToAction,
                                tmpMerlinAlternateId,
                                tmpGenreList,
                                tmpRefreshPolicy_2,
                                tmpBadging,
                                tmpSdFormat,
                                tmpHdFormat,
                                tmpUnknownFormat,
                                tmpAssetCampaign_2,
                                tmpTrailers,
                                tmpLiveInfoDescription,
                                tmpLiveInfoContent,
                                tmpMedalEvent,
                                tmpScheduleInfo_1,
                                tmpBoundId,
                                tmpUnboundId,
                                tmpTileType,
                                tmpEpisodeNumber,
                                tmpChannelType,
                                tmpFacts,
                                tmpTileVersion,
                                tmpPreviewTileFormat,
                                tmpContentExperienceFeatures,
                                tmpState_1,
                                tmpLastItemAddedTs,
                                tmpSampleContent,
                                tmpStyleMap,
                                tmpHideOfferEnd,
                                tmpTellaVanId,
                            )
                            // Tiles are appended in row order with no duplicate check. A tile
                            // repeated across rows appears more than once in the rail's list.
                            tmpTiles.add(_item_1)
                        }
                    }
                }
                // An empty result set returns an empty map. A page with no rails maps to an empty
                // rail map, and a rail with no tiles maps to an empty list.
                return result
            } finally {
                statement.close()
            }
        }
    }
}
