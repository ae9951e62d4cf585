package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.browse.converter.EntityListCodec
import com.newrelic.agent.android.instrumentation.Instrumented
import dates.DateConverter
import browse.db.entity.ActionsEntity
import browse.db.entity.AssetCampaignEntity
import browse.db.entity.BrowsePage
import browse.db.entity.CampaignPlacement
import browse.db.entity.GenreListEntity
import browse.db.entity.LinkInfoEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageTemplateEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.ScheduleInfoEntity
import browse.db.entity.TtlEntity
import java.time.Duration
import java.time.Instant
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.reflect.KClass

@Instrumented
internal class PageTileDao(
    private val _connectionPageTileDao: RoomDatabase,
) : PageRailDao() {
    /**
     * The type converter is looked up from the database on first access only and then reused.
     */
    private val converterLazy: Lazy<EntityListCodec> = lazy {
        _connectionPageTileDao.getTypeConverter(EntityListCodec::class)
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
                val temporary1: Instant = DateConverter.toInstant(statement.getLong(index = columnIndices[0][3]))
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
                    isNull147 = DateConverter.toDuration(isNull146)
                }
                val temporary36: TtlEntity?
                val isNull35 = statement.isNull(index = columnIndices[0][32]) && statement.isNull(index = columnIndices[0][33])
                // The page TTL object is skipped only when both its value and type columns are
                // null. Otherwise both are read as non-nullable.
                if (isNull35) {
                    temporary36 = null
                } else {
                    val temporary35Not: Duration = DateConverter.toDuration(statement.getLong(index = columnIndices[0][32]))
                    val isNull37: String = statement.getText(index = columnIndices[0][33])
                    temporary36 = TtlEntity(ttl = temporary35Not, type = isNull37)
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
                    val temporary56: Instant = DateConverter.toInstant(statement.getLong(index = columnIndices[1][3]))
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
                    val startsAt: Instant = DateConverter.toInstant(statement.getLong(index = columnIndices[1][61]))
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
                            temporary85 = DateConverter.toDuration(isNull110)
                        }
                        val temporary86: TtlEntity?
                        val isNull113 = statement.isNull(index = columnIndices[1][32]) && statement.isNull(index = columnIndices[1][33])
                        // The rail TTL is built when either of its two columns is present. Both
                        // are then read as non-nullable, matching the page-level rule above.
                        if (isNull113) {
                            temporary86 = null
                        } else {
                            val temporary88Not: Duration = DateConverter.toDuration(statement.getLong(index = columnIndices[1][32]))
                            val isNull114: String = statement.getText(index = columnIndices[1][33])
                            temporary86 = TtlEntity(ttl = temporary88Not, type = isNull114)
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
                            isNull140 = getDatabase().decodeDeviceList(temporary111)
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

    @Instrumented
    companion object {
        /**
         * These are the converter classes this DAO expects the database to supply.
         */
        fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)
    }
}
