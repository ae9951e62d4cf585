package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomDatabase
import app.browse.converter.EntityListCodec
import com.newrelic.agent.android.instrumentation.Instrumented
import app.time3.DateConverter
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
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import browse.db.entity.GenreListEntity
import java.time.Duration
import java.time.Instant
import java.util.ArrayList
import java.util.LinkedHashMap
import browse.db.entity.TileBadgingEntity
import androidx.sqlite.SQLiteStatement
import sqlite.b_2
import sqlite.g0
import sqlite.i0
import sqlite.t0
import sqlite.V0
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.PageRefreshPolicyEvent

@Instrumented
internal class PageTileDao(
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

    // Runs a joined page/rail query and groups its flat rows into pages, each holding its rails.
    private fun queryPageContent(
        sql: String,
        railKey: String,
        pageKey: String,
        connection: SQLiteConnection,
    ): Map<BrowsePage, List<RailEntity>> {
        // The statement is released in the finally block at the end, so it is closed whether the
        // loop finishes, a read throws, or a mapping step fails.
        val statement = connection.prepare(sql)
        try {
            // Bind order is fixed: the first placeholder in sql receives railKey and the second
            // receives pageKey, so the query text must list its parameters in that order.
            statement.bindText(index = 1, value = railKey)
            statement.bindText(index = 2, value = pageKey)

            // Page columns and rail columns share names, so they are resolved as two separate mappings.
            val columnIndices: Array<IntArray> = AmbiguousColumnResolver.resolve(
                statement.getColumnNames(),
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
                ),
            )

            // A LinkedHashMap keeps pages in the order their first row arrives, so the caller sees
            // pages in the query's row order. Rails stay in row order within each page.
            val result = LinkedHashMap<BrowsePage, MutableList<RailEntity>>()
            // Every row carries one page and at most one rail. A page with N rails therefore
            // appears in N rows and is rebuilt from each of them.
            while (statement.step()) {
                // columnIndices[0] maps the page half of the row. Indexes 0..43 follow the first
                // name list above, so reordering that list shifts every read below.
                val temporary00 = statement.getText(index = columnIndices[0][0])
                val temporary01 = statement.getText(index = columnIndices[0][1])
                val temporary02 = statement.getText(index = columnIndices[0][2])
                // The stored value is a Long that DateConverter turns into an Instant. A null in
                // this column is not checked here and is read by getLong as it stands.
                val temporary1: Instant = DateConverter.millisToInstant(statement.getLong(index = columnIndices[0][3]))
                val isNull3 = statement.isNull(index = columnIndices[0][4])
                val temporary3: String?
                if (isNull3) {
                    temporary3 = null
                } else {
                    temporary3 = statement.getText(index = columnIndices[0][4])
                }
                val isNull4 = statement.isNull(index = columnIndices[0][5])
                val temporary4: String?
                if (isNull4) {
                    temporary4 = null
                } else {
                    temporary4 = statement.getText(index = columnIndices[0][5])
                }
                val isNull5 = statement.isNull(index = columnIndices[0][6])
                val temporary5: String?
                if (isNull5) {
                    temporary5 = null
                } else {
                    temporary5 = statement.getText(index = columnIndices[0][6])
                }
                // Any non-zero stored integer counts as true, for example 1 or 2 gives true and 0
                // gives false. The Long is narrowed to Int first, so only its low 32 bits take
                // part in the test.
                val temporary6 = statement.getLong(index = columnIndices[0][7]).toInt() != 0
                val actions7: ActionsEntity?
                val isNull8 = statement.isNull(index = columnIndices[0][8]) && statement.isNull(index = columnIndices[0][9]) && statement.isNull(index = columnIndices[0][10])
                // The embedded actions object is null only when all three of its columns are null.
                // If any one column holds a value, an ActionsEntity is built and the missing
                // fields stay null inside it.
                if (isNull8) {
                    actions7 = null
                } else {
                    val isNull9 = statement.isNull(index = columnIndices[0][8])
                    val temporary9: String?
                    if (isNull9) {
                        temporary9 = null
                    } else {
                        temporary9 = statement.getText(index = columnIndices[0][8])
                    }
                    val isNull10 = statement.isNull(index = columnIndices[0][9])
                    val temporary10: String?
                    if (isNull10) {
                        temporary10 = null
                    } else {
                        temporary10 = statement.getText(index = columnIndices[0][9])
                    }
                    val isNull11 = statement.isNull(index = columnIndices[0][10])
                    val temporary11: String?
                    if (isNull11) {
                        temporary11 = null
                    } else {
                        temporary11 = statement.getText(index = columnIndices[0][10])
                    }
                    actions7 = ActionsEntity(expand = temporary9, refresh = temporary10, open = temporary11)
                }
                val ttl7: RenderHintEntity?
                val isNull13 = statement.isNull(index = columnIndices[0][11]) && statement.isNull(index = columnIndices[0][12]) && statement.isNull(index = columnIndices[0][13]) && statement.isNull(index = columnIndices[0][14]) && statement.isNull(index = columnIndices[0][15]) && statement.isNull(index = columnIndices[0][16]) && statement.isNull(index = columnIndices[0][17]) && statement.isNull(index = columnIndices[0][18]) && statement.isNull(index = columnIndices[0][19]) && statement.isNull(index = columnIndices[0][20]) && statement.isNull(index = columnIndices[0][21]) && statement.isNull(index = columnIndices[0][22]) && statement.isNull(index = columnIndices[0][23]) && statement.isNull(index = columnIndices[0][24]) && statement.isNull(index = columnIndices[0][25]) && statement.isNull(index = columnIndices[0][26]) && statement.isNull(index = columnIndices[0][27]) && statement.isNull(index = columnIndices[0][28]) && statement.isNull(index = columnIndices[0][29]) && statement.isNull(index = columnIndices[0][30])
                // The render hint is treated as absent only when all twenty of its columns are
                // null. A single non-null column yields a full RenderHintEntity whose other fields
                // are null.
                if (isNull13) {
                    ttl7 = null
                } else {
                    val isNull14 = statement.isNull(index = columnIndices[0][11])
                    val temporary14: String?
                    if (isNull14) {
                        temporary14 = null
                    } else {
                        temporary14 = statement.getText(index = columnIndices[0][11])
                    }
                    val isNull15 = statement.isNull(index = columnIndices[0][12])
                    val temporary15: String?
                    if (isNull15) {
                        temporary15 = null
                    } else {
                        temporary15 = statement.getText(index = columnIndices[0][12])
                    }
                    val isNull16 = statement.isNull(index = columnIndices[0][13])
                    val temporary16: String?
                    if (isNull16) {
                        temporary16 = null
                    } else {
                        temporary16 = statement.getText(index = columnIndices[0][13])
                    }
                    val isNull17 = statement.isNull(index = columnIndices[0][14])
                    val temporary17: String?
                    if (isNull17) {
                        temporary17 = null
                    } else {
                        temporary17 = statement.getText(index = columnIndices[0][14])
                    }
                    val isNull18 = statement.isNull(index = columnIndices[0][15])
                    val temporary18: Boolean?
                    if (isNull18) {
                        temporary18 = null
                    } else {
                        // Nullable flags keep three states: null when the column is null,
                        // otherwise true for non-zero and false for zero.
                        temporary18 = statement.getLong(index = columnIndices[0][15]).toInt() != 0
                    }
                    val isNull19 = statement.isNull(index = columnIndices[0][16])
                    val temporary19: Boolean?
                    if (isNull19) {
                        temporary19 = null
                    } else {
                        temporary19 = statement.getLong(index = columnIndices[0][16]).toInt() != 0
                    }
                    val isNull20 = statement.isNull(index = columnIndices[0][17])
                    val temporary20: Boolean?
                    if (isNull20) {
                        temporary20 = null
                    } else {
                        temporary20 = statement.getLong(index = columnIndices[0][17]).toInt() != 0
                    }
                    val isNull21 = statement.isNull(index = columnIndices[0][18])
                    val temporary21: Boolean?
                    if (isNull21) {
                        temporary21 = null
                    } else {
                        temporary21 = statement.getLong(index = columnIndices[0][18]).toInt() != 0
                    }
                    val isNull22 = statement.isNull(index = columnIndices[0][19])
                    val temporary22: Boolean?
                    if (isNull22) {
                        temporary22 = null
                    } else {
                        temporary22 = statement.getLong(index = columnIndices[0][19]).toInt() != 0
                    }
                    val isNull23 = statement.isNull(index = columnIndices[0][20])
                    val temporary23: Boolean?
                    if (isNull23) {
                        temporary23 = null
                    } else {
                        temporary23 = statement.getLong(index = columnIndices[0][20]).toInt() != 0
                    }
                    val isNull24 = statement.isNull(index = columnIndices[0][21])
                    val temporary24: Boolean?
                    if (isNull24) {
                        temporary24 = null
                    } else {
                        temporary24 = statement.getLong(index = columnIndices[0][21]).toInt() != 0
                    }
                    val isNull25 = statement.isNull(index = columnIndices[0][22])
                    val temporary25: Boolean?
                    if (isNull25) {
                        temporary25 = null
                    } else {
                        temporary25 = statement.getLong(index = columnIndices[0][22]).toInt() != 0
                    }
                    val isNull26 = statement.isNull(index = columnIndices[0][23])
                    val temporary26: Boolean?
                    if (isNull26) {
                        temporary26 = null
                    } else {
                        temporary26 = statement.getLong(index = columnIndices[0][23]).toInt() != 0
                    }
                    val isNull27 = statement.isNull(index = columnIndices[0][24])
                    val temporary27: String?
                    if (isNull27) {
                        temporary27 = null
                    } else {
                        temporary27 = statement.getText(index = columnIndices[0][24])
                    }
                    val isNull28 = statement.isNull(index = columnIndices[0][25])
                    val temporary28: String?
                    if (isNull28) {
                        temporary28 = null
                    } else {
                        temporary28 = statement.getText(index = columnIndices[0][25])
                    }
                    val isNull29 = statement.isNull(index = columnIndices[0][26])
                    val temporary29: String?
                    if (isNull29) {
                        temporary29 = null
                    } else {
                        temporary29 = statement.getText(index = columnIndices[0][26])
                    }
                    val isNull30 = statement.isNull(index = columnIndices[0][27])
                    val temporary30: String?
                    if (isNull30) {
                        temporary30 = null
                    } else {
                        temporary30 = statement.getText(index = columnIndices[0][27])
                    }
                    val isNull31 = statement.isNull(index = columnIndices[0][28])
                    val temporary31: String?
                    if (isNull31) {
                        temporary31 = null
                    } else {
                        temporary31 = statement.getText(index = columnIndices[0][28])
                    }
                    val isNull32 = statement.isNull(index = columnIndices[0][29])
                    val temporary32: String?
                    if (isNull32) {
                        temporary32 = null
                    } else {
                        temporary32 = statement.getText(index = columnIndices[0][29])
                    }
                    val isNull33 = statement.isNull(index = columnIndices[0][30])
                    val temporary33: String?
                    if (isNull33) {
                        temporary33 = null
                    } else {
                        temporary33 = statement.getText(index = columnIndices[0][30])
                    }
                    ttl7 = RenderHintEntity(
                        orientation = temporary14,
                        template = temporary15,
                        groupTemplate = temporary16,
                        subTemplate = temporary17,
                        viewAll = temporary18,
                        hideTitle = temporary19,
                        hideLogo = temporary20,
                        sort = temporary21,
                        autoplay = temporary22,
                        showIfKidsProfile = temporary23,
                        interaction = temporary24,
                        secondaryNavigation = temporary25,
                        numberedRail = temporary26,
                        style = temporary27,
                        title = temporary28,
                        eyebrow = temporary29,
                        tileMetadataArea = temporary30,
                        ctaSet = temporary31,
                        contextMenuCtaSet = temporary32,
                        imageTemplate = temporary33,
                    )
                }
                val isNull146: Long?
                val isNull34 = statement.isNull(index = columnIndices[0][31])
                // A null cooldown column stays null instead of becoming a zero Duration.
                if (isNull34) {
                    isNull146 = null
                } else {
                    isNull146 = statement.getLong(index = columnIndices[0][31])
                }
                val isNull147: Duration?
                if (isNull146 == null) {
                    isNull147 = null
                } else {
                    isNull147 = DateConverter.millisToDuration(isNull146)
                }
                val temporary36: TtlEntity?
                val isNull35 = statement.isNull(index = columnIndices[0][32]) && statement.isNull(index = columnIndices[0][33])
                // The page TTL object is skipped only when both its value and type columns are
                // null. Otherwise both are read as non-nullable.
                if (isNull35) {
                    temporary36 = null
                } else {
                    val temporary35Not: Duration = DateConverter.millisToDuration(statement.getLong(index = columnIndices[0][32]))
                    val isNull37: String = statement.getText(index = columnIndices[0][33])
                    temporary36 = TtlEntity(value = temporary35Not, type = isNull37)
                }
                // At page level, a RefreshPolicyEntity is always created, even when cooldown and
                // ttl are both null. The rail level below yields null in that case, so the two
                // levels differ on an all-null policy.
                val ttl37 = RefreshPolicyEntity(cooldown = isNull147, ttl = temporary36)
                val asset39: AssetCampaignEntity?
                val isNull40 = statement.isNull(index = columnIndices[0][34]) && statement.isNull(index = columnIndices[0][35]) && statement.isNull(index = columnIndices[0][36]) && statement.isNull(index = columnIndices[0][37]) && statement.isNull(index = columnIndices[0][38]) && statement.isNull(index = columnIndices[0][39]) && statement.isNull(index = columnIndices[0][40]) && statement.isNull(index = columnIndices[0][41]) && statement.isNull(index = columnIndices[0][42]) && statement.isNull(index = columnIndices[0][43])
                // The campaign is null only when all ten of its columns, placement included, are
                // null.
                if (isNull40) {
                    asset39 = null
                } else {
                    // Once any campaign column is present, the id column is read as non-nullable
                    // text.
                    val temporary37: String = statement.getText(index = columnIndices[0][34])
                    val isNull41 = statement.isNull(index = columnIndices[0][35])
                    val temporary38: String?
                    if (isNull41) {
                        temporary38 = null
                    } else {
                        temporary38 = statement.getText(index = columnIndices[0][35])
                    }
                    val isNull42 = statement.isNull(index = columnIndices[0][36])
                    val temporary39: String?
                    if (isNull42) {
                        temporary39 = null
                    } else {
                        temporary39 = statement.getText(index = columnIndices[0][36])
                    }
                    val isNull43 = statement.isNull(index = columnIndices[0][37])
                    val temporary40: String?
                    if (isNull43) {
                        temporary40 = null
                    } else {
                        temporary40 = statement.getText(index = columnIndices[0][37])
                    }
                    val isNull44 = statement.isNull(index = columnIndices[0][38])
                    val temporary41: String?
                    if (isNull44) {
                        temporary41 = null
                    } else {
                        temporary41 = statement.getText(index = columnIndices[0][38])
                    }
                    val isNull45 = statement.isNull(index = columnIndices[0][39])
                    val temporary42: String?
                    if (isNull45) {
                        temporary42 = null
                    } else {
                        temporary42 = statement.getText(index = columnIndices[0][39])
                    }
                    val isNull46 = statement.isNull(index = columnIndices[0][40])
                    val temporary43: Long?
                    if (isNull46) {
                        temporary43 = null
                    } else {
                        temporary43 = statement.getLong(index = columnIndices[0][40])
                    }
                    val isNull47 = statement.isNull(index = columnIndices[0][41])
                    val temporary44: String?
                    if (isNull47) {
                        temporary44 = null
                    } else {
                        temporary44 = statement.getText(index = columnIndices[0][41])
                    }
                    val temporary47: CampaignPlacement?
                    val isNull50 = statement.isNull(index = columnIndices[0][42]) && statement.isNull(index = columnIndices[0][43])
                    // The placement is nested inside the campaign and follows the same rule: it is
                    // null only when both spotlight and showcase are null.
                    if (isNull50) {
                        temporary47 = null
                    } else {
                        val temporary48: Boolean?
                        val isNull51 = statement.isNull(index = columnIndices[0][42])
                        if (isNull51) {
                            temporary48 = null
                        } else {
                            temporary48 = statement.getLong(index = columnIndices[0][42]).toInt() != 0
                        }
                        val temporary49: Boolean?
                        val isNull52 = statement.isNull(index = columnIndices[0][43])
                        if (isNull52) {
                            temporary49 = null
                        } else {
                            temporary49 = statement.getLong(index = columnIndices[0][43]).toInt() != 0
                        }
                        temporary47 = CampaignPlacement(spotlight = temporary48, showcase = temporary49)
                    }
                    asset39 = AssetCampaignEntity(
                        id = temporary37,
                        campaignTrackingId = temporary38,
                        type = temporary39,
                        name = temporary40,
                        pixelFreeWheelUrl = temporary41,
                        pixelThirdPartyUrl = temporary42,
                        createdDate = temporary43,
                        title = temporary44,
                        placement = temporary47,
                    )
                }
                // This key is rebuilt from every row. Rows that describe the same page must
                // produce keys that compare equal, or the page's rails split across several map
                // entries.
                val temporaryKey: BrowsePage = BrowsePage(id = temporary00, atomId = temporary01, type = temporary02, updatedAt = temporary1, title = temporary3, slug = temporary4, sectionNavigation = temporary5, actions = actions7, renderHint = ttl7, refreshPolicy = ttl37, assetCampaign = asset39, isKidsContent = temporary6)
                val temporaryValue: MutableList<RailEntity>
                // If the page was already seen, this row's rail joins the existing list. Otherwise
                // a new empty list is registered first, so a page whose rows carry no rail still
                // appears, with an empty list.
                if (result.containsKey(temporaryKey)) {
                    temporaryValue = result.getValue(temporaryKey)
                } else {
                    val _tmpList2: MutableList<RailEntity> = ArrayList<RailEntity>()
                    result.put(temporaryKey, _tmpList2)
                    temporaryValue = _tmpList2
                }
                // A page without rails yields a row whose rail columns are all null.
                val isNull53 = statement.isNull(index = columnIndices[1][0]) && statement.isNull(index = columnIndices[1][1]) && statement.isNull(index = columnIndices[1][2]) && statement.isNull(index = columnIndices[1][3]) && statement.isNull(index = columnIndices[1][4]) && statement.isNull(index = columnIndices[1][5]) && statement.isNull(index = columnIndices[1][6]) && statement.isNull(index = columnIndices[1][7]) && statement.isNull(index = columnIndices[1][8]) && statement.isNull(index = columnIndices[1][9]) && statement.isNull(index = columnIndices[1][10]) && statement.isNull(index = columnIndices[1][11]) && statement.isNull(index = columnIndices[1][12]) && statement.isNull(index = columnIndices[1][13]) && statement.isNull(index = columnIndices[1][14]) && statement.isNull(index = columnIndices[1][15]) && statement.isNull(index = columnIndices[1][16]) && statement.isNull(index = columnIndices[1][17]) && statement.isNull(index = columnIndices[1][18]) && statement.isNull(index = columnIndices[1][19]) && statement.isNull(index = columnIndices[1][20]) && statement.isNull(index = columnIndices[1][21]) && statement.isNull(index = columnIndices[1][22]) && statement.isNull(index = columnIndices[1][23]) && statement.isNull(index = columnIndices[1][24]) && statement.isNull(index = columnIndices[1][25]) && statement.isNull(index = columnIndices[1][26]) && statement.isNull(index = columnIndices[1][27]) && statement.isNull(index = columnIndices[1][28]) && statement.isNull(index = columnIndices[1][29]) && statement.isNull(index = columnIndices[1][30]) && statement.isNull(index = columnIndices[1][31]) && statement.isNull(index = columnIndices[1][32]) && statement.isNull(index = columnIndices[1][33]) && statement.isNull(index = columnIndices[1][34]) && statement.isNull(index = columnIndices[1][35]) && statement.isNull(index = columnIndices[1][36]) && statement.isNull(index = columnIndices[1][37]) && statement.isNull(index = columnIndices[1][38]) && statement.isNull(index = columnIndices[1][39]) && statement.isNull(index = columnIndices[1][40]) && statement.isNull(index = columnIndices[1][41]) && statement.isNull(index = columnIndices[1][42]) && statement.isNull(index = columnIndices[1][43]) && statement.isNull(index = columnIndices[1][44]) && statement.isNull(index = columnIndices[1][45]) && statement.isNull(index = columnIndices[1][46]) && statement.isNull(index = columnIndices[1][47]) && statement.isNull(index = columnIndices[1][48]) && statement.isNull(index = columnIndices[1][49]) && statement.isNull(index = columnIndices[1][50]) && statement.isNull(index = columnIndices[1][51]) && statement.isNull(index = columnIndices[1][52]) && statement.isNull(index = columnIndices[1][53]) && statement.isNull(index = columnIndices[1][54]) && statement.isNull(index = columnIndices[1][55]) && statement.isNull(index = columnIndices[1][56]) && statement.isNull(index = columnIndices[1][57]) && statement.isNull(index = columnIndices[1][58]) && statement.isNull(index = columnIndices[1][59]) && statement.isNull(index = columnIndices[1][60]) && statement.isNull(index = columnIndices[1][61]) && statement.isNull(index = columnIndices[1][62]) && statement.isNull(index = columnIndices[1][63]) && statement.isNull(index = columnIndices[1][64]) && statement.isNull(index = columnIndices[1][65]) && statement.isNull(index = columnIndices[1][66]) && statement.isNull(index = columnIndices[1][67]) && statement.isNull(index = columnIndices[1][68]) && statement.isNull(index = columnIndices[1][69]) && statement.isNull(index = columnIndices[1][70]) && statement.isNull(index = columnIndices[1][71])
                // A row whose seventy-two rail columns are all null, as an outer join yields for a
                // page without rails, adds nothing to the list. If even one rail column holds a
                // value, a rail is built and its non-nullable columns are read as such.
                if (!isNull53) {
                    // columnIndices[1] maps the rail half of the row. Indexes 0..43 repeat the
                    // page-shaped column names, taken from the rail's own copies, and the
                    // rail-only columns start at index 44.
                    val temporary50: String = statement.getText(index = columnIndices[1][0])
                    val temporary54: String = statement.getText(index = columnIndices[1][1])
                    val temporary55: String = statement.getText(index = columnIndices[1][2])
                    val temporary56: Instant = DateConverter.millisToInstant(statement.getLong(index = columnIndices[1][3]))
                    val isNull82 = statement.isNull(index = columnIndices[1][4])
                    val temporary57: String?
                    if (isNull82) {
                        temporary57 = null
                    } else {
                        temporary57 = statement.getText(index = columnIndices[1][4])
                    }
                    val isNull83 = statement.isNull(index = columnIndices[1][5])
                    val temporary58: String?
                    if (isNull83) {
                        temporary58 = null
                    } else {
                        temporary58 = statement.getText(index = columnIndices[1][5])
                    }
                    val isNull84 = statement.isNull(index = columnIndices[1][6])
                    val temporary59: String?
                    if (isNull84) {
                        temporary59 = null
                    } else {
                        temporary59 = statement.getText(index = columnIndices[1][6])
                    }
                    val temporary60: Boolean = statement.getLong(index = columnIndices[1][7]).toInt() != 0
                    // The rail id sits at index 44, the first rail-only column, not at index 0,
                    // which holds the rail's page_id.
                    val railId: String = statement.getText(index = columnIndices[1][44])
                    val isError: Boolean = statement.getLong(index = columnIndices[1][45]).toInt() != 0
                    // Integer columns are stored as Long and narrowed with toInt, which keeps only
                    // the low 32 bits. For example 4294967297 becomes 1.
                    val itemsCount: Int? = if (statement.isNull(index = columnIndices[1][46])) null else statement.getLong(index = columnIndices[1][46]).toInt()
                    val catalogueType: String? = if (statement.isNull(index = columnIndices[1][47])) null else statement.getText(index = columnIndices[1][47])
                    val description: String? = if (statement.isNull(index = columnIndices[1][48])) null else statement.getText(index = columnIndices[1][48])
                    val linkId: String? = if (statement.isNull(index = columnIndices[1][49])) null else statement.getText(index = columnIndices[1][49])
                    val maxItems: Int? = if (statement.isNull(index = columnIndices[1][50])) null else statement.getLong(index = columnIndices[1][50]).toInt()
                    val orientation: String? = if (statement.isNull(index = columnIndices[1][51])) null else statement.getText(index = columnIndices[1][51])
                    val tagline: String? = if (statement.isNull(index = columnIndices[1][52])) null else statement.getText(index = columnIndices[1][52])
                    val colorDominant: String? = if (statement.isNull(index = columnIndices[1][53])) null else statement.getText(index = columnIndices[1][53])
                    val colorSecondary: String? = if (statement.isNull(index = columnIndices[1][54])) null else statement.getText(index = columnIndices[1][54])
                    val colorUnFocus: String? = if (statement.isNull(index = columnIndices[1][55])) null else statement.getText(index = columnIndices[1][55])
                    val linkIdRank: Int? = if (statement.isNull(index = columnIndices[1][56])) null else statement.getLong(index = columnIndices[1][56]).toInt()
                    val uri: String? = if (statement.isNull(index = columnIndices[1][57])) null else statement.getText(index = columnIndices[1][57])
                    val externalUrl: String? = if (statement.isNull(index = columnIndices[1][58])) null else statement.getText(index = columnIndices[1][58])
                    val tileImageUrl: String? = if (statement.isNull(index = columnIndices[1][59])) null else statement.getText(index = columnIndices[1][59])
                    val shortDescription: String? = if (statement.isNull(index = columnIndices[1][60])) null else statement.getText(index = columnIndices[1][60])
                    // startsAt is read as non-nullable and converted like updatedAt, so the column
                    // is expected to hold a value whenever a rail is present.
                    val startsAt: Instant = DateConverter.millisToInstant(statement.getLong(index = columnIndices[1][61]))
                    val state: String? = if (statement.isNull(index = columnIndices[1][62])) null else statement.getText(index = columnIndices[1][62])
                    val actions68: ActionsEntity?
                    val isNull85 = statement.isNull(index = columnIndices[1][8]) && statement.isNull(index = columnIndices[1][9]) && statement.isNull(index = columnIndices[1][10])
                    if (isNull85) {
                        actions68 = null
                    } else {
                        val isNull86 = statement.isNull(index = columnIndices[1][8])
                        val temporary66: String?
                        if (isNull86) {
                            temporary66 = null
                        } else {
                            temporary66 = statement.getText(index = columnIndices[1][8])
                        }
                        val isNull87 = statement.isNull(index = columnIndices[1][9])
                        val temporary67: String?
                        if (isNull87) {
                            temporary67 = null
                        } else {
                            temporary67 = statement.getText(index = columnIndices[1][9])
                        }
                        val isNull88 = statement.isNull(index = columnIndices[1][10])
                        val temporary68: String?
                        if (isNull88) {
                            temporary68 = null
                        } else {
                            temporary68 = statement.getText(index = columnIndices[1][10])
                        }
                        actions68 = ActionsEntity(expand = temporary66, refresh = temporary67, open = temporary68)
                    }
                    val actions69: RenderHintEntity?
                    val isNull89 = statement.isNull(index = columnIndices[1][11]) && statement.isNull(index = columnIndices[1][12]) && statement.isNull(index = columnIndices[1][13]) && statement.isNull(index = columnIndices[1][14]) && statement.isNull(index = columnIndices[1][15]) && statement.isNull(index = columnIndices[1][16]) && statement.isNull(index = columnIndices[1][17]) && statement.isNull(index = columnIndices[1][18]) && statement.isNull(index = columnIndices[1][19]) && statement.isNull(index = columnIndices[1][20]) && statement.isNull(index = columnIndices[1][21]) && statement.isNull(index = columnIndices[1][22]) && statement.isNull(index = columnIndices[1][23]) && statement.isNull(index = columnIndices[1][24]) && statement.isNull(index = columnIndices[1][25]) && statement.isNull(index = columnIndices[1][26]) && statement.isNull(index = columnIndices[1][27]) && statement.isNull(index = columnIndices[1][28]) && statement.isNull(index = columnIndices[1][29]) && statement.isNull(index = columnIndices[1][30])
                    if (isNull89) {
                        actions69 = null
                    } else {
                        val isNull90 = statement.isNull(index = columnIndices[1][11])
                        val temporary70: String?
                        if (isNull90) {
                            temporary70 = null
                        } else {
                            temporary70 = statement.getText(index = columnIndices[1][11])
                        }
                        val isNull91 = statement.isNull(index = columnIndices[1][12])
                        val temporary71: String?
                        if (isNull91) {
                            temporary71 = null
                        } else {
                            temporary71 = statement.getText(index = columnIndices[1][12])
                        }
                        val isNull92 = statement.isNull(index = columnIndices[1][13])
                        val temporary72: String?
                        if (isNull92) {
                            temporary72 = null
                        } else {
                            temporary72 = statement.getText(index = columnIndices[1][13])
                        }
                        val isNull93 = statement.isNull(index = columnIndices[1][14])
                        val temporary73: String?
                        if (isNull93) {
                            temporary73 = null
                        } else {
                            temporary73 = statement.getText(index = columnIndices[1][14])
                        }
                        val isNull94 = statement.isNull(index = columnIndices[1][15])
                        val temporary74: Boolean?
                        if (isNull94) {
                            temporary74 = null
                        } else {
                            temporary74 = statement.getLong(index = columnIndices[1][15]).toInt() != 0
                        }
                        val isNull95 = statement.isNull(index = columnIndices[1][16])
                        val temporary75: Boolean?
                        if (isNull95) {
                            temporary75 = null
                        } else {
                            temporary75 = statement.getLong(index = columnIndices[1][16]).toInt() != 0
                        }
                        val isNull96 = statement.isNull(index = columnIndices[1][17])
                        val temporary76: Boolean?
                        if (isNull96) {
                            temporary76 = null
                        } else {
                            temporary76 = statement.getLong(index = columnIndices[1][17]).toInt() != 0
                        }
                        val isNull97 = statement.isNull(index = columnIndices[1][18])
                        val temporary77: Boolean?
                        if (isNull97) {
                            temporary77 = null
                        } else {
                            temporary77 = statement.getLong(index = columnIndices[1][18]).toInt() != 0
                        }
                        val isNull98 = statement.isNull(index = columnIndices[1][19])
                        val temporary78: Boolean?
                        if (isNull98) {
                            temporary78 = null
                        } else {
                            temporary78 = statement.getLong(index = columnIndices[1][19]).toInt() != 0
                        }
                        val isNull99 = statement.isNull(index = columnIndices[1][20])
                        val temporary79: Boolean?
                        if (isNull99) {
                            temporary79 = null
                        } else {
                            temporary79 = statement.getLong(index = columnIndices[1][20]).toInt() != 0
                        }
                        val isNull100 = statement.isNull(index = columnIndices[1][21])
                        val temporary80: Boolean?
                        if (isNull100) {
                            temporary80 = null
                        } else {
                            temporary80 = statement.getLong(index = columnIndices[1][21]).toInt() != 0
                        }
                        val isNull101 = statement.isNull(index = columnIndices[1][22])
                        val temporary81: Boolean?
                        if (isNull101) {
                            temporary81 = null
                        } else {
                            temporary81 = statement.getLong(index = columnIndices[1][22]).toInt() != 0
                        }
                        val isNull102 = statement.isNull(index = columnIndices[1][23])
                        val temporary82: Boolean?
                        if (isNull102) {
                            temporary82 = null
                        } else {
                            temporary82 = statement.getLong(index = columnIndices[1][23]).toInt() != 0
                        }
                        val isNull103 = statement.isNull(index = columnIndices[1][24])
                        val temporary83: String?
                        if (isNull103) {
                            temporary83 = null
                        } else {
                            temporary83 = statement.getText(index = columnIndices[1][24])
                        }
                        val isNull104 = statement.isNull(index = columnIndices[1][25])
                        val temporary84: String?
                        if (isNull104) {
                            temporary84 = null
                        } else {
                            temporary84 = statement.getText(index = columnIndices[1][25])
                        }
                        val isNull105 = statement.isNull(index = columnIndices[1][26])
                        val temporary85: String?
                        if (isNull105) {
                            temporary85 = null
                        } else {
                            temporary85 = statement.getText(index = columnIndices[1][26])
                        }
                        val isNull106 = statement.isNull(index = columnIndices[1][27])
                        val temporary86: String?
                        if (isNull106) {
                            temporary86 = null
                        } else {
                            temporary86 = statement.getText(index = columnIndices[1][27])
                        }
                        val isNull107 = statement.isNull(index = columnIndices[1][28])
                        val temporary87: String?
                        if (isNull107) {
                            temporary87 = null
                        } else {
                            temporary87 = statement.getText(index = columnIndices[1][28])
                        }
                        val isNull108 = statement.isNull(index = columnIndices[1][29])
                        val temporary88: String?
                        if (isNull108) {
                            temporary88 = null
                        } else {
                            temporary88 = statement.getText(index = columnIndices[1][29])
                        }
                        val isNull109 = statement.isNull(index = columnIndices[1][30])
                        val temporary89: String?
                        if (isNull109) {
                            temporary89 = null
                        } else {
                            temporary89 = statement.getText(index = columnIndices[1][30])
                        }
                        actions69 = RenderHintEntity(
                            orientation = temporary70,
                            template = temporary71,
                            groupTemplate = temporary72,
                            subTemplate = temporary73,
                            viewAll = temporary74,
                            hideTitle = temporary75,
                            hideLogo = temporary76,
                            sort = temporary77,
                            autoplay = temporary78,
                            showIfKidsProfile = temporary79,
                            interaction = temporary80,
                            secondaryNavigation = temporary81,
                            numberedRail = temporary82,
                            style = temporary83,
                            title = temporary84,
                            eyebrow = temporary85,
                            tileMetadataArea = temporary86,
                            ctaSet = temporary87,
                            contextMenuCtaSet = temporary88,
                            imageTemplate = temporary89,
                        )
                    }
                    val actions70: RefreshPolicyEntity?
                    val isNull112 = statement.isNull(index = columnIndices[1][31]) && statement.isNull(index = columnIndices[1][32]) && statement.isNull(index = columnIndices[1][33])
                    // Unlike the page, a rail whose cooldown, TTL value and TTL type are all null
                    // gets a null refresh policy rather than an empty one.
                    if (isNull112) {
                        actions70 = null
                    } else {
                        val isNull110: Long?
                        val isNull111 = statement.isNull(index = columnIndices[1][31])
                        if (isNull111) {
                            isNull110 = null
                        } else {
                            isNull110 = statement.getLong(index = columnIndices[1][31])
                        }
                        val temporary85: Duration?
                        if (isNull110 == null) {
                            temporary85 = null
                        } else {
                            temporary85 = DateConverter.millisToDuration(isNull110)
                        }
                        val temporary86: TtlEntity?
                        val isNull113 = statement.isNull(index = columnIndices[1][32]) && statement.isNull(index = columnIndices[1][33])
                        // The rail TTL is built when either of its two columns is present. Both
                        // are then read as non-nullable, matching the page-level rule above.
                        if (isNull113) {
                            temporary86 = null
                        } else {
                            val temporary88Not: Duration = DateConverter.millisToDuration(statement.getLong(index = columnIndices[1][32]))
                            val isNull114: String = statement.getText(index = columnIndices[1][33])
                            temporary86 = TtlEntity(value = temporary88Not, type = isNull114)
                        }
                        actions70 = RefreshPolicyEntity(cooldown = temporary85, ttl = temporary86)
                    }
                    val ttl88: AssetCampaignEntity?
                    val isNull116 = statement.isNull(index = columnIndices[1][34]) && statement.isNull(index = columnIndices[1][35]) && statement.isNull(index = columnIndices[1][36]) && statement.isNull(index = columnIndices[1][37]) && statement.isNull(index = columnIndices[1][38]) && statement.isNull(index = columnIndices[1][39]) && statement.isNull(index = columnIndices[1][40]) && statement.isNull(index = columnIndices[1][41]) && statement.isNull(index = columnIndices[1][42]) && statement.isNull(index = columnIndices[1][43])
                    if (isNull116) {
                        ttl88 = null
                    } else {
                        val temporary90: String = statement.getText(index = columnIndices[1][34])
                        val isNull117 = statement.isNull(index = columnIndices[1][35])
                        val temporary91: String?
                        if (isNull117) {
                            temporary91 = null
                        } else {
                            temporary91 = statement.getText(index = columnIndices[1][35])
                        }
                        val isNull118 = statement.isNull(index = columnIndices[1][36])
                        val temporary92: String?
                        if (isNull118) {
                            temporary92 = null
                        } else {
                            temporary92 = statement.getText(index = columnIndices[1][36])
                        }
                        val isNull119 = statement.isNull(index = columnIndices[1][37])
                        val temporary93: String?
                        if (isNull119) {
                            temporary93 = null
                        } else {
                            temporary93 = statement.getText(index = columnIndices[1][37])
                        }
                        val isNull120 = statement.isNull(index = columnIndices[1][38])
                        val temporary94: String?
                        if (isNull120) {
                            temporary94 = null
                        } else {
                            temporary94 = statement.getText(index = columnIndices[1][38])
                        }
                        val isNull121 = statement.isNull(index = columnIndices[1][39])
                        val temporary95: String?
                        if (isNull121) {
                            temporary95 = null
                        } else {
                            temporary95 = statement.getText(index = columnIndices[1][39])
                        }
                        val isNull122 = statement.isNull(index = columnIndices[1][40])
                        val temporary96: Long?
                        if (isNull122) {
                            temporary96 = null
                        } else {
                            temporary96 = statement.getLong(index = columnIndices[1][40])
                        }
                        val isNull123 = statement.isNull(index = columnIndices[1][41])
                        val temporary97: String?
                        if (isNull123) {
                            temporary97 = null
                        } else {
                            temporary97 = statement.getText(index = columnIndices[1][41])
                        }
                        val temporary100: CampaignPlacement?
                        val isNull126 = statement.isNull(index = columnIndices[1][42]) && statement.isNull(index = columnIndices[1][43])
                        if (isNull126) {
                            temporary100 = null
                        } else {
                            val temporary101: Boolean?
                            val isNull127 = statement.isNull(index = columnIndices[1][42])
                            if (isNull127) {
                                temporary101 = null
                            } else {
                                temporary101 = statement.getLong(index = columnIndices[1][42]).toInt() != 0
                            }
                            val temporary102: Boolean?
                            val isNull128 = statement.isNull(index = columnIndices[1][43])
                            if (isNull128) {
                                temporary102 = null
                            } else {
                                temporary102 = statement.getLong(index = columnIndices[1][43]).toInt() != 0
                            }
                            temporary100 = CampaignPlacement(spotlight = temporary101, showcase = temporary102)
                        }
                        ttl88 = AssetCampaignEntity(
                            id = temporary90,
                            campaignTrackingId = temporary91,
                            type = temporary92,
                            name = temporary93,
                            pixelFreeWheelUrl = temporary94,
                            pixelThirdPartyUrl = temporary95,
                            createdDate = temporary96,
                            title = temporary97,
                            placement = temporary100,
                        )
                    }
                    val ttl89: LinkInfoEntity?
                    val isNull129 = statement.isNull(index = columnIndices[1][63]) && statement.isNull(index = columnIndices[1][64]) && statement.isNull(index = columnIndices[1][65]) && statement.isNull(index = columnIndices[1][66])
                    // Link info is null only when node id, type, group id and slug are all null.
                    if (isNull129) {
                        ttl89 = null
                    } else {
                        val isNull130 = statement.isNull(index = columnIndices[1][63])
                        val temporary103: String?
                        if (isNull130) {
                            temporary103 = null
                        } else {
                            temporary103 = statement.getText(index = columnIndices[1][63])
                        }
                        val isNull131 = statement.isNull(index = columnIndices[1][64])
                        val temporary104: String?
                        if (isNull131) {
                            temporary104 = null
                        } else {
                            temporary104 = statement.getText(index = columnIndices[1][64])
                        }
                        val isNull132 = statement.isNull(index = columnIndices[1][65])
                        val temporary105: String?
                        if (isNull132) {
                            temporary105 = null
                        } else {
                            temporary105 = statement.getText(index = columnIndices[1][65])
                        }
                        val isNull133 = statement.isNull(index = columnIndices[1][66])
                        val temporary106: String?
                        if (isNull133) {
                            temporary106 = null
                        } else {
                            temporary106 = statement.getText(index = columnIndices[1][66])
                        }
                        ttl89 = LinkInfoEntity(nodeId = temporary103, type = temporary104, groupId = temporary105, slug = temporary106)
                    }
                    val ttl90: RailImageTemplateEntity?
                    val isNull134 = statement.isNull(index = columnIndices[1][67]) && statement.isNull(index = columnIndices[1][68])
                    // The image template object exists when type or template is present. Type is
                    // then read as non-nullable and template may stay null.
                    if (isNull134) {
                        ttl90 = null
                    } else {
                        val temporary107: String = statement.getText(index = columnIndices[1][67])
                        val isNull135 = statement.isNull(index = columnIndices[1][68])
                        val temporary108: String?
                        if (isNull135) {
                            temporary108 = null
                        } else {
                            temporary108 = statement.getText(index = columnIndices[1][68])
                        }
                        ttl90 = RailImageTemplateEntity(type = temporary107, template = temporary108)
                    }
                    val ttl91: ScheduleInfoEntity?
                    val isNull136 = statement.isNull(index = columnIndices[1][69]) && statement.isNull(index = columnIndices[1][70]) && statement.isNull(index = columnIndices[1][71])
                    // Schedule info is null only when start, end and the genre list text are all
                    // null. Start and end stay raw Longs and are not converted to Instant.
                    if (isNull136) {
                        ttl91 = null
                    } else {
                        val temporary109: Long?
                        val isNull137 = statement.isNull(index = columnIndices[1][69])
                        if (isNull137) {
                            temporary109 = null
                        } else {
                            temporary109 = statement.getLong(index = columnIndices[1][69])
                        }
                        val temporary110: Long?
                        val isNull138 = statement.isNull(index = columnIndices[1][70])
                        if (isNull138) {
                            temporary110 = null
                        } else {
                            temporary110 = statement.getLong(index = columnIndices[1][70])
                        }
                        val temporary111: String?
                        val isNull139 = statement.isNull(index = columnIndices[1][71])
                        if (isNull139) {
                            temporary111 = null
                        } else {
                            temporary111 = statement.getText(index = columnIndices[1][71])
                        }
                        val isNull140: List<GenreListEntity>?
                        if (temporary111 == null) {
                            isNull140 = null
                        } else {
                            isNull140 = getConverter().decodeDeviceList(temporary111)
                        }
                        ttl91 = ScheduleInfoEntity(start = temporary109, end = temporary110, filterGenreList = isNull140)
                    }
                    // The rail is appended to the list held in the map, so the map entry picks up
                    // the rail without being reinserted.
                    temporaryValue.add(
                        RailEntity(
                            id = railId,
                            pageId = temporary50,
                            atomId = temporary54,
                            type = temporary55,
                            updatedAt = temporary56,
                            isError = isError,
                            renderHint = actions69,
                            actions = actions68,
                            title = temporary57,
                            itemsCount = itemsCount,
                            slug = temporary58,
                            catalogueType = catalogueType,
                            sectionNavigation = temporary59,
                            description = description,
                            linkId = linkId,
                            maxItems = maxItems,
                            orientation = orientation,
                            tagline = tagline,
                            colorDominant = colorDominant,
                            colorSecondary = colorSecondary,
                            colorUnFocus = colorUnFocus,
                            linkInfo = ttl89,
                            linkIdRank = linkIdRank,
                            uri = uri,
                            externalUrl = externalUrl,
                            tileImageUrl = tileImageUrl,
                            refreshPolicy = actions70,
                            imageTemplate = ttl90,
                            shortDescription = shortDescription,
                            scheduleInfo = ttl91,
                            startsAt = startsAt,
                            assetCampaign = ttl88,
                            state = state,
                            isKidsContent = temporary60,
                        )
                    )
                }
            }
            // The map is returned with every page the query produced. When the query returns no
            // rows, the result is an empty map.
            return result
        } finally {
            // Closing here runs on both normal return and exception, so the prepared statement
            // never outlives this call.
            statement.close()
        }
    }

    // The queries are those of the PageTileDao.5 copy, whose tables and columns match the schema
    // and whose placeholders the row mappers bind; each named parameter becomes one "?" in order.
    // (PageRailDao's own SQL names browse_rail_x_page_x_tile, which the schema does not have.)
    override fun getTilesByPageId(id: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
        val _sql = """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = ? AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = ?
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = ?
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """
        return performBlocking(database, true, true) { _connection ->
            mapPageRailsAndTiles(_sql, id, this, _connection)
        }
    }

    // Binds pageId, pageId, pageId, railId.
    override fun getTilesByRailAndPage(railId: String, pageId: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
        val _sql = """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = ? AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = ?
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = ? AND rail.rail_id = ?
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """
        return performBlocking(database, true, true) { _connection ->
            readPageRailTiles(_sql, pageId, railId, this, _connection)
        }
    }

    // Binds pageId, pageId, pageId, railId, tileId.
    override fun getTilesByTileRailAndPage(tileId: String, railId: String, pageId: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>> {
        val _sql = """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = ? AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = ?
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = ? AND rail.rail_id = ? AND tile.tile_id == ?
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """
        return performBlocking(database, true, true) { _connection ->
            queryPageGraph(_sql, pageId, railId, tileId, this, _connection)
        }
    }

    // Binds pageId, railId.
    override fun getTileKeysByRailAndPage(railId: String, pageId: String): Map<BrowsePage, List<RailEntity>> {
        val _sql = """
            SELECT page.*, rail.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
            WHERE page.page_id = ? AND rail.rail_id = ?
            ORDER BY rail_ref.rail_index
        """
        return performBlocking(database, true, true) { _connection ->
            queryPageContent(_sql, pageId, railId, _connection)
        }
    }

    // Campaign images grouped by page_id, in row order.
    override fun getPageMetadataByIds(id: List<String>): Map<String, List<BrowsePageAssetCampaignImage>> {
        val _sb = StringBuilder("\n            SELECT * FROM browse_page_asset_campaign_image\n            WHERE page_id IN (")
        appendPlaceholders(_sb, id.size)
        _sb.append(")\n        ")
        val _sql = _sb.toString()
        return performBlocking(database, true, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                id.forEachIndexed { i, item -> _stmt.bindText(i + 1, item) }
                val _cPageId = getColumnIndexOrThrow(_stmt, "page_id")
                val _cIndex = getColumnIndexOrThrow(_stmt, "image_index")
                val _cType = getColumnIndexOrThrow(_stmt, "type")
                val _cUrl = getColumnIndexOrThrow(_stmt, "url")
                val _cArea = getColumnIndexOrThrow(_stmt, "area")
                val _result = LinkedHashMap<String, MutableList<BrowsePageAssetCampaignImage>>()
                while (_stmt.step()) {
                    val _pageId = _stmt.getText(_cPageId)
                    _result.getOrPut(_pageId) { ArrayList() }.add(
                        BrowsePageAssetCampaignImage(
                            pageId = _pageId,
                            imageIndex = _stmt.getLong(_cIndex).toInt(),
                            type = _stmt.getText(_cType),
                            url = if (_stmt.isNull(_cUrl)) null else _stmt.getText(_cUrl),
                            area = if (_stmt.isNull(_cArea)) null else _stmt.getText(_cArea),
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun getPageInfosByIds(id: List<String>): List<PageRefreshPolicyEvent> {
        val _sb = StringBuilder("\n            SELECT * FROM browse_page_refresh_policy_event\n            WHERE page_id IN (")
        appendPlaceholders(_sb, id.size)
        _sb.append(")\n        ")
        val _sql = _sb.toString()
        return performBlocking(database, true, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                id.forEachIndexed { i, item -> _stmt.bindText(i + 1, item) }
                val _cPageId = getColumnIndexOrThrow(_stmt, "page_id")
                val _cIndex = getColumnIndexOrThrow(_stmt, "event_index")
                val _cValue = getColumnIndexOrThrow(_stmt, "value")
                val _result = ArrayList<PageRefreshPolicyEvent>()
                while (_stmt.step()) {
                    _result.add(PageRefreshPolicyEvent(_stmt.getText(_cPageId), _stmt.getLong(_cIndex).toInt(), _stmt.getText(_cValue)))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    // Schema object names starting with "browse" plus one character, and my_stuff.
    override fun getAllPageIds(): List<String> {
        val _sql = """
            SELECT name FROM sqlite_master
            WHERE name like 'browse_%' OR name = 'my_stuff'
        """
        return performBlocking(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                val _result = ArrayList<String>()
                while (_stmt.step()) _result.add(_stmt.getText(0))
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Lists the type converter classes this DAO needs from the database. The lazy lookup above
         * fails unless EntityListCodec is among them.
         */
        fun getEntityClasses(): List<KClass<*>> { return listOf(EntityListCodec::class) }

        /**
         * These are the converter classes this DAO expects the database to supply.
         */
        fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)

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
                    val pageUpdatedAt = DateConverter.millisToInstant(stmt.getLong(columnIndices[0][3]))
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
                    val pageCooldown = if (pageCooldownValue == null) null else DateConverter.millisToDuration(pageCooldownValue)
                    // The TTL is built when either of its two columns is set. Both are then read
                    // as non-null.
                    val pageTtl = if (stmt.isNull(columnIndices[0][32]) && stmt.isNull(columnIndices[0][33])) null else {
                        val ttlValue = DateConverter.millisToDuration(stmt.getLong(columnIndices[0][32]))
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
                    val railUpdatedAt = DateConverter.millisToInstant(stmt.getLong(columnIndices[1][3]))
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
                    val railStartsAt = DateConverter.millisToInstant(stmt.getLong(columnIndices[1][61]))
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
                        val cooldown = if (cooldownValue == null) null else DateConverter.millisToDuration(cooldownValue)
                        val ttl = if (stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) null else {
                            val ttlValue = DateConverter.millisToDuration(stmt.getLong(columnIndices[1][32]))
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
                    val tileUpdatedAt = if (stmt.isNull(columnIndices[2][2])) null else DateConverter.millisToInstant(stmt.getLong(columnIndices[2][2]))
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
                    val streamPosition = if (stmt.isNull(columnIndices[2][91])) null else DateConverter.millisToDuration(stmt.getLong(columnIndices[2][91]))
                    val colorUnfocus = if (stmt.isNull(columnIndices[2][92])) null else stmt.getText(columnIndices[2][92])
                    val timestamp = if (stmt.isNull(columnIndices[2][93])) null else stmt.getLong(columnIndices[2][93])
                    val smartCallToAction = if (stmt.isNull(columnIndices[2][94])) null else stmt.getText(columnIndices[2][94])
                    val merlinAlternateId = if (stmt.isNull(columnIndices[2][95])) null else stmt.getText(columnIndices[2][95])
                    // The encoded list columns (genre_list, trailers, live_info_content, facts,
                    // content_experience_features) each use a different codec decoder and are
                    // decoded only when non-null.
                    val genreList = if (stmt.isNull(columnIndices[2][96])) null else dao.getConverter().decodeDeviceList(stmt.getText(columnIndices[2][96]))
                    val trailers = if (stmt.isNull(columnIndices[2][97])) null else dao.getConverter().decodeTrailerShortFormList(stmt.getText(columnIndices[2][97]))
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
                    val tileVersion = if (stmt.isNull(columnIndices[2][107])) null else DateConverter.millisToInstant(stmt.getLong(columnIndices[2][107]))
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
                    val tileCooldown = if (tileCooldownValue == null) null else DateConverter.millisToDuration(tileCooldownValue)
                    val tileTtl = if (stmt.isNull(columnIndices[2][31]) && stmt.isNull(columnIndices[2][32])) null else {
                        val ttlValue = DateConverter.millisToDuration(stmt.getLong(columnIndices[2][31]))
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
                        val milliseconds = if (stmt.isNull(columnIndices[2][120])) null else DateConverter.millisToDuration(stmt.getLong(columnIndices[2][120]))
                        val minutes = if (stmt.isNull(columnIndices[2][121])) null else DateConverter.millisToDuration(stmt.getLong(columnIndices[2][121]))
                        val seconds = if (stmt.isNull(columnIndices[2][122])) null else DateConverter.millisToDuration(stmt.getLong(columnIndices[2][122]))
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
                    val pageUpdatedAt: Instant = DateConverter.millisToInstant(pageUpdatedAtMillis)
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
                    val pageCooldown: Duration? = if (pageCooldownMillis == null) null else DateConverter.millisToDuration(pageCooldownMillis)
                    val pageTtl: TtlEntity?
                    if (stmt.isNull(columnIndices[0][32]) && stmt.isNull(columnIndices[0][33])) {
                        pageTtl = null
                    } else {
                        val ttlValue: Duration = DateConverter.millisToDuration(stmt.getLong(columnIndices[0][32]))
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
                    val railUpdatedAt: Instant = DateConverter.millisToInstant(stmt.getLong(columnIndices[1][3]))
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
                    val railStartsAt: Instant = DateConverter.millisToInstant(stmt.getLong(columnIndices[1][61]))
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
                        val cooldown: Duration? = if (cooldownMillis == null) null else DateConverter.millisToDuration(cooldownMillis)
                        val ttl: TtlEntity?
                        if (stmt.isNull(columnIndices[1][32]) && stmt.isNull(columnIndices[1][33])) {
                            ttl = null
                        } else {
                            val ttlValue: Duration = DateConverter.millisToDuration(stmt.getLong(columnIndices[1][32]))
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
                        val genreList = if (genreListJson == null) null else dao.getConverter().decodeDeviceList(genreListJson)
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
                    val tileUpdatedAt: Instant? = if (tileUpdatedAtMillis == null) null else DateConverter.millisToInstant(tileUpdatedAtMillis)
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
                    val tileStreamPosition: Duration? = if (tileStreamPositionMillis == null) null else DateConverter.millisToDuration(tileStreamPositionMillis)
                    val tileColorUnfocus: String? = if (stmt.isNull(columnIndices[2][92])) null else stmt.getText(columnIndices[2][92])
                    val tileTimestamp: Long? = if (stmt.isNull(columnIndices[2][93])) null else stmt.getLong(columnIndices[2][93])
                    val tileSmartCallToAction: String? = if (stmt.isNull(columnIndices[2][94])) null else stmt.getText(columnIndices[2][94])
                    val tileMerlinAlternateId: String? = if (stmt.isNull(columnIndices[2][95])) null else stmt.getText(columnIndices[2][95])
                    // genre_list, trailers, live_info_content, facts and
                    // content_experience_features are stored as text. Each is decoded by the
                    // matching converter only when it is non-null.
                    val tileGenreListJson: String? = if (stmt.isNull(columnIndices[2][96])) null else stmt.getText(columnIndices[2][96])
                    val tileGenreList = if (tileGenreListJson == null) null else dao.getConverter().decodeDeviceList(tileGenreListJson)
                    val tileTrailersJson: String? = if (stmt.isNull(columnIndices[2][97])) null else stmt.getText(columnIndices[2][97])
                    val tileTrailers = if (tileTrailersJson == null) null else dao.getConverter().decodeTrailerShortFormList(tileTrailersJson)
                    val tileLiveInfoDescription: String? = if (stmt.isNull(columnIndices[2][98])) null else stmt.getText(columnIndices[2][98])
                    val tileLiveInfoContentJson: String? = if (stmt.isNull(columnIndices[2][99])) null else stmt.getText(columnIndices[2][99])
                    val tileLiveInfoContent = if (tileLiveInfoContentJson == null) null else dao.getConverter().decodeTitleList(tileLiveInfoContentJson)
                    val tileMedalEvent: Boolean? = if (stmt.isNull(columnIndices[2][100])) null else stmt.getLong(columnIndices[2][100]).toInt() != 0
                    val tileBoundId: String? = if (stmt.isNull(columnIndices[2][101])) null else stmt.getText(columnIndices[2][101])
                    val tileUnboundId: String? = if (stmt.isNull(columnIndices[2][102])) null else stmt.getText(columnIndices[2][102])
                    val tileTileType: String? = if (stmt.isNull(columnIndices[2][103])) null else stmt.getText(columnIndices[2][103])
                    val tileEpisodeNumber: Int? = if (stmt.isNull(columnIndices[2][104])) null else stmt.getLong(columnIndices[2][104]).toInt()
                    val tileChannelType: String? = if (stmt.isNull(columnIndices[2][105])) null else stmt.getText(columnIndices[2][105])
                    val tileFactsJson: String? = if (stmt.isNull(columnIndices[2][106])) null else stmt.getText(columnIndices[2][106])
                    val tileFacts = if (tileFactsJson == null) null else dao.getConverter().decodeVersionList(tileFactsJson)
                    // tile_version is stored as a Long and converted to an Instant.
                    val tileVersionMillis: Long? = if (stmt.isNull(columnIndices[2][107])) null else stmt.getLong(columnIndices[2][107])
                    val tileVersion: Instant? = if (tileVersionMillis == null) null else DateConverter.millisToInstant(tileVersionMillis)
                    val tileContentExperienceFeaturesJson: String? = if (stmt.isNull(columnIndices[2][108])) null else stmt.getText(columnIndices[2][108])
                    val tileContentExperienceFeatures = if (tileContentExperienceFeaturesJson == null) null else dao.getConverter().decodeStringList(tileContentExperienceFeaturesJson)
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
                    val tileCooldown: Duration? = if (tileCooldownMillis == null) null else DateConverter.millisToDuration(tileCooldownMillis)
                    val tileTtl: TtlEntity?
                    if (stmt.isNull(columnIndices[2][31]) && stmt.isNull(columnIndices[2][32])) {
                        tileTtl = null
                    } else {
                        val ttlValue: Duration = DateConverter.millisToDuration(stmt.getLong(columnIndices[2][31]))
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
                        val genreList = if (genreListJson == null) null else dao.getConverter().decodeDeviceList(genreListJson)
                        tileScheduleInfo = ScheduleInfoEntity(scheduleStart, scheduleEnd, genreList)
                    }
                    val tileChannel: Channel2?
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
                        tileChannel = Channel2(channelName, channelLogoStyle, channelAgeRating)
                    }
                    val tileDuration: DurationEntity?
                    if (stmt.isNull(columnIndices[2][120]) && stmt.isNull(columnIndices[2][121]) && stmt.isNull(columnIndices[2][122])) {
                        tileDuration = null
                    } else {
                        val millisecondsValue: Long? = if (stmt.isNull(columnIndices[2][120])) null else stmt.getLong(columnIndices[2][120])
                        val milliseconds: Duration? = if (millisecondsValue == null) null else DateConverter.millisToDuration(millisecondsValue)
                        val minutesValue: Long? = if (stmt.isNull(columnIndices[2][121])) null else stmt.getLong(columnIndices[2][121])
                        val minutes: Duration? = if (minutesValue == null) null else DateConverter.millisToDuration(minutesValue)
                        val secondsValue: Long? = if (stmt.isNull(columnIndices[2][122])) null else stmt.getLong(columnIndices[2][122])
                        val seconds: Duration? = if (secondsValue == null) null else DateConverter.millisToDuration(secondsValue)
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
                    val tmpUpdatedAt = DateConverter.millisToInstant(statement.getLong(bindIndices[0][3]))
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
                            tmpCooldown = DateConverter.millisToDuration(statement.getLong(bindIndices[0][31]))
                        }
                        val tmpTtl: TtlEntity?
                        if (statement.isNull(bindIndices[0][32]) && statement.isNull(bindIndices[0][33])) {
                            tmpTtl = null
                        } else {
                            val tmpValue: Duration?
                            tmpValue = DateConverter.millisToDuration(statement.getLong(bindIndices[0][32]))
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
                        tmpUpdatedAt_1 = DateConverter.millisToInstant(statement.getLong(bindIndices[1][3]))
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
                                tmpCooldown_1 = DateConverter.millisToDuration(statement.getLong(bindIndices[1][31]))
                            }
                            val tmpTtl_1: TtlEntity?
                            if (statement.isNull(bindIndices[1][32]) && statement.isNull(bindIndices[1][33])) {
                                tmpTtl_1 = null
                            } else {
                                val tmpValue_1: Duration?
                                tmpValue_1 = DateConverter.millisToDuration(statement.getLong(bindIndices[1][32]))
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
                        tmpStartsAt = DateConverter.millisToInstant(statement.getLong(bindIndices[1][61]))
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
                            val tmpFilterGenreList: List<GenreListEntity>?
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
                                tmpFilterGenreList = dao.getConverter().decodeDeviceList(_tmp_23)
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
                            colorUnFocus = tmpColorUnfocus,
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
                                tmpUpdatedAt_2 = DateConverter.millisToInstant(statement.getLong(bindIndices[2][2]))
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
                                    tmpCooldown_2 = DateConverter.millisToDuration(statement.getLong(bindIndices[2][30]))
                                }
                                val tmpTtl_2: TtlEntity?
                                if (statement.isNull(bindIndices[2][31]) && statement.isNull(bindIndices[2][32])) {
                                    tmpTtl_2 = null
                                } else {
                                    val tmpValue_2: Duration?
                                    tmpValue_2 = DateConverter.millisToDuration(statement.getLong(bindIndices[2][31]))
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
                                val tmpFilterGenreList_1: List<GenreListEntity>?
                                val _tmp_57: String?
                                if (statement.isNull(bindIndices[2][64])) {
                                    _tmp_57 = null
                                } else {
                                    _tmp_57 = statement.V0(bindIndices[2][64])
                                }
                                if (_tmp_57 == null) {
                                    tmpFilterGenreList_1 = null
                                } else {
                                    tmpFilterGenreList_1 = dao.getConverter().decodeDeviceList(_tmp_57)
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
                                tmpStreamPosition = DateConverter.millisToDuration(statement.getLong(bindIndices[2][91]))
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
                            val tmpGenreList: List<GenreListEntity>?
                            val _tmp_85: String?
                            if (statement.isNull(bindIndices[2][96])) {
                                _tmp_85 = null
                            } else {
                                _tmp_85 = statement.V0(bindIndices[2][96])
                            }
                            if (_tmp_85 == null) {
                                tmpGenreList = null
                            } else {
                                tmpGenreList = dao.getConverter().decodeDeviceList(_tmp_85)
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
                            val tmpTrailers = if (_tmp_86 == null) null else dao.getConverter().decodeTrailerShortFormList(_tmp_86)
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
                            val tmpLiveInfoContent = if (_tmp_88 == null) null else dao.getConverter().decodeTitleList(_tmp_88)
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
                            val tmpFacts = if (_tmp_94 == null) null else dao.getConverter().decodeVersionList(_tmp_94)
                            val tmpTileVersion: Instant?
                            if (statement.isNull(bindIndices[2][107])) {
                                tmpTileVersion = null
                            } else {
                                // tile_version is stored as a long and converted to an Instant,
                                // the same way as updated_at.
                                tmpTileVersion = DateConverter.millisToInstant(statement.getLong(bindIndices[2][107]))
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
                                    dao.getConverter().decodeStringList(_tmp_96)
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
                                        ratingSystemLogo = tmpLogo,
                                        ratingSystemDescription = tmpDescription_2,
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
                                        DateConverter.millisToDuration(statement.getLong(bindIndices[2][120]))
                                }
                                val tmpMinutes: Duration?
                                if (statement.isNull(bindIndices[2][121])) {
                                    tmpMinutes = null
                                } else {
                                    tmpMinutes = DateConverter.millisToDuration(statement.getLong(bindIndices[2][121]))
                                }
                                val tmpSeconds: Duration?
                                if (statement.isNull(bindIndices[2][122])) {
                                    tmpSeconds = null
                                } else {
                                    tmpSeconds = DateConverter.millisToDuration(statement.getLong(bindIndices[2][122]))
                                }
                                tmpDuration = DurationEntity(
                                    durationMilliseconds = tmpDurationMilliseconds,
                                    durationMinutes = tmpMinutes,
                                    durationSeconds = tmpSeconds,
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
                                    ratingSystemLogo = tmpLogo_1,
                                    ratingSystemDescription = tmpDescription_3,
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
                                    availabilityTagLine = tmpTagLine,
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
                                        ratingSystemLogo = tmpLogo_2,
                                        ratingSystemDescription = tmpDescription_4,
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
