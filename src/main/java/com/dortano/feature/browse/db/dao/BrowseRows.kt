/*
 * Converts between the wide browse entities and SQLite statements in both directions, and runs
 * small hand-written statements. On the write side, each *_COLUMNS array pairs with a values
 * function that returns one value per column in the same order; insertSql and updateSql build SQL
 * from the array, and the adapters bind the values through bindValue. On the read side, a *_NAMES
 * array becomes an index array (via columnsOf, or Room's AmbiguousColumnResolver for joins), and
 * readRail and readTile pick each field by its fixed position there, regrouping embedded objects.
 * named, query and execute carry ":name" SQL from expansion through binding to stepping. The
 * object keeps no mutable state, but its arrays must stay aligned in order with the functions that
 * index them; PAGE_COLUMNS is the first 44 names of RAIL_COLUMNS, and RAIL_COLUMNS and
 * TILE_COLUMNS list the same names in the same order as RAIL_NAMES and TILE_NAMES.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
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
import java.time.Duration
import java.time.Instant

/**
 * The wide browse_page, browse_rail and browse_tile rows as column lists, value lists and row
 * readers, shared by BrowseDaoImpl, BrowseRailDao and Trailer. Values always go into statements
 * as bound parameters; rows are read by column name, so a selection may order its columns freely.
 * The readers follow PageTileDao's row mapping column for column.
 */
@Suppress(names = ["UNNECESSARY_SAFE_CALL", "UNUSED_VARIABLE"])
internal object BrowseRows {

    /** True when the selection lacks the column (index -1) or the row holds NULL there. */
    fun absent(stmt: SQLiteStatement, index: Int): Boolean = index < 0 || stmt.isNull(index)

    /** The result column of each name, -1 where the selection has none of that name. */
    fun columnsOf(stmt: SQLiteStatement, names: Array<String>): IntArray {
        // getColumnNames is fetched once per call, and each result position follows the position
        // of its name. Names [rail_id, title] against result columns [title, rail_id, x] give [1,
        // 0], and an unselected name gives -1. indexOf returns the first match, so a name selected
        // twice, as in a rail and tile join, needs AmbiguousColumnResolver instead.
        val all = stmt.getColumnNames()
        return IntArray(names.size) { all.indexOf(names[it]) }
    }

    /** Result column of [name], -1 when the selection has none. */
    fun column(stmt: SQLiteStatement, name: String): Int = stmt.getColumnNames().indexOf(name)

    /**
     * Binds one value at the 1-based [index]: text as text, flags as 1 or 0, whole numbers as
     * longs, durations and instants as milliseconds, null as NULL.
     */
    fun bindValue(stmt: SQLiteStatement, index: Int, value: Any?) {
        // The when branches on the runtime type. Int and Long both bind as long, Boolean as 1 or
        // 0, and Duration and Instant as the long DateConverter returns. Any type without a
        // branch, such as a Float or a List, throws IllegalArgumentException with its class name,
        // and nothing is bound at that index.
        when (value) {
            null -> stmt.bindNull(index)
            is String -> stmt.bindText(index, value)
            is Boolean -> stmt.bindLong(index, if (value) 1L else 0L)
            is Int -> stmt.bindLong(index, value.toLong())
            is Long -> stmt.bindLong(index, value)
            is Double -> stmt.bindDouble(index, value)
            is Duration -> stmt.bindLong(index, DateConverter.durationToMillis(value))
            is Instant -> stmt.bindLong(index, DateConverter.instantToMillis(value))
            else -> throw IllegalArgumentException("No column type for ${value::class.java.name}")
        }
    }

    /** Binds [values] in order from the 1-based index [from]. */
    fun bindAll(stmt: SQLiteStatement, values: List<Any?>, from: Int = 1) {
        // from shifts every position: values [a, b] with from = 4 bind a at 4 and b at 5.
        // updateAdapter uses this to place the key values after the SET values. An empty list
        // binds nothing.
        values.forEachIndexed { i, value -> bindValue(stmt, from + i, value) }
    }

    /** "?,?,…" with [count] placeholders, for an IN list. */
    fun placeholders(count: Int): String = List(count) { "?" }.joinToString(",")

    /** A plain INSERT (conflict action ABORT) of [columns] into [table]. */
    fun insertSql(table: String, columns: Array<String>): String =
        "INSERT INTO `$table` (${columns.joinToString(",") { "`$it`" }}) VALUES (${placeholders(columns.size)})"

    /** An UPDATE of every column of [columns], matched on the [keys] columns. */
    fun updateSql(table: String, columns: Array<String>, keys: Array<String>): String =
        "UPDATE `$table` SET ${columns.joinToString(",") { "`$it` = ?" }} WHERE ${keys.joinToString(" AND ") { "`$it` = ?" }}"

    /**
     * Room's upsert for a wide row: a plain insert, and where the key already exists an update of
     * every column in place (so rows pointing at it through foreign keys stay).
     */
    fun <T : Any> upsertAdapter(
        table: String,
        columns: Array<String>,
        keys: Array<String>,
        values: (T) -> List<Any?>,
    ): EntityUpsertAdapter<T> {
        // Both halves are built from the same table, columns, keys and values function, so the
        // insert and the update bind identical row values.
        return EntityUpsertAdapter(
            object : EntityInsertAdapter<T>() {
                // There is one "?" per column, so values(entity) must return exactly columns.size
                // values in column order. With table t and columns [a, b], the text is INSERT INTO
                // `t` (`a`,`b`) VALUES (?,?).
                override fun createQuery(): String = insertSql(table, columns)

                // bindAll starts at index 1, matching the first placeholder of the insert.
                override fun bind(statement: SQLiteStatement, entity: T) = bindAll(statement, values(entity))
            },
            updateAdapter(table, columns, keys, values),
        )
    }

    /**
     * The update half of an upsert: every column of [columns] set in place on the row matched by
     * the [keys] columns. For a table whose insert half is a generated inserter (browse_page has
     * BrowsePageInserter).
     */
    fun <T : Any> updateAdapter(
        table: String,
        columns: Array<String>,
        keys: Array<String>,
        values: (T) -> List<Any?>,
    ): EntityDeleteOrUpdateAdapter<T> {
        // Resolved once per adapter: the position of each key among the columns, so the WHERE
        // values can be taken from the row already built. A key that is not one of the columns
        // gives -1 and the lookup in bind throws, so every key must also be listed in columns.
        val keyPositions = keys.map { columns.indexOf(it) }
        return object : EntityDeleteOrUpdateAdapter<T>() {
            /**
             * updateSql writes columns.size SET placeholders followed by keys.size WHERE
             * placeholders, e.g. UPDATE `t` SET `a` = ?,`b` = ? WHERE `a` = ?.
             */
            override fun createQuery(): String = updateSql(table, columns, keys)

            override fun bind(statement: SQLiteStatement, entity: T) {
                // values is called once per bind, and the same list feeds both groups, so the
                // WHERE clause matches on the key values being written. Columns [page_id, title],
                // keys [page_id] and row [p1, T] bind p1 at 1, T at 2, and p1 again at 3.
                val row = values(entity)
                bindAll(statement, row)
                // WHERE positions begin right after the last SET placeholder, at columns.size + 1.
                bindAll(statement, keyPositions.map { row[it] }, columns.size + 1)
            }
        }
    }

    /**
     * Turns Room-style named parameters (":name") into positional ones: each occurrence becomes
     * "?", or one "?" per item where the value is a list (an IN list). Returns the SQL and the
     * values in placeholder order.
     */
    fun named(sql: String, params: Map<String, Any?>): Pair<String, List<Any?>> {
        // The replace lambda appends to args as the regex meets parameters from left to right.
        // That is the order of the "?" placeholders it leaves behind, so the returned list lines
        // up with positional binding.
        val args = ArrayList<Any?>()
        // A name starts with a letter or underscore and continues with letters, digits or
        // underscores. "rail_id IN (:id) AND page_id = :pageId" with id = [r1, r2] and pageId = p
        // becomes "rail_id IN (?,?) AND page_id = ?" with args [r1, r2, p].
        val text = Regex(":([A-Za-z_][A-Za-z0-9_]*)").replace(sql) { match ->
            val name = match.groupValues[1]
            // This is containsKey rather than a null test, so a key mapped to null is allowed and
            // binds NULL, while a name the map lacks throws IllegalArgumentException. Map entries
            // the SQL never names are ignored.
            require(params.containsKey(name)) { "No value for :$name" }
            val value = params[name]
            // Only a List expands. A name used twice adds its value twice, once per occurrence. An
            // empty list leaves no placeholder, so "IN (:id)" becomes "IN ()" and adds no
            // argument.
            if (value is List<*>) {
                args.addAll(value)
                placeholders(value.size)
            } else {
                args.add(value)
                "?"
            }
        }
        return text to args
    }

    /** Runs a write statement once with [args] bound in order. */
    fun execute(connection: SQLiteConnection, sql: String, args: List<Any?> = emptyList()) {
        // No transaction is opened here; the statement runs in whatever the caller holds, as in
        // refreshRail's performSuspending block.
        val stmt = connection.prepare(sql)
        try {
            bindAll(stmt, args)
            // A single step runs the write, and its Boolean result is dropped.
            stmt.step()
        } finally {
            // Closed in finally, so a failing bind or step still releases the statement.
            stmt.close()
        }
    }

    /** Runs a query with [args] bound in order and maps every row with [read]. */
    fun <T> query(connection: SQLiteConnection, sql: String, args: List<Any?>, read: (SQLiteStatement) -> T): List<T> {
        // As in execute, binding starts at index 1 in args order, which is the order named
        // returns.
        val stmt = connection.prepare(sql)
        try {
            bindAll(stmt, args)
            val result = ArrayList<T>()
            // Each true step positions the statement on the next row before read runs, so read
            // must take its values then and must not keep the statement, which is closed after the
            // loop. Rows come back in result order, and an empty result gives an empty list.
            while (stmt.step()) result.add(read(stmt))
            return result
        } finally {
            stmt.close()
        }
    }

    /** The browse_page columns in BrowsePageInserter's order, for the update half of the page upsert. */
    val PAGE_COLUMNS: Array<String> = arrayOf(
        "page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content",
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
        "asset_campaign_placement_showcase",
    )

    /** The browse_rail columns a RailEntity fills. */
    val RAIL_COLUMNS: Array<String> = arrayOf(
        "page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content",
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
        "asset_campaign_placement_showcase", "rail_id", "is_error", "items_count", "catalogue_type",
        "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary",
        "color_un_focus", "link_id_rank", "uri", "external_url", "tile_image_url", "short_description",
        "starts_at", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug",
        "image_template_type", "image_template_template", "schedule_info_start", "schedule_info_end",
        "schedule_info_filter_genre_list",
    )

    /** The browse_tile columns a TileEntity fills (viewing_history_id holds tellaVanId). */
    val TILE_COLUMNS: Array<String> = arrayOf(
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
        "link_info_type", "link_info_group_id", "link_info_slug", "schedule_info_start", "schedule_info_end",
        "schedule_info_filter_genre_list", "tile_id", "classification", "ott_certificate", "synopsis_short",
        "synopsis_long", "programme_uuid", "series_uuid", "provider_variant_id", "runtime", "provider_id",
        "year", "rating", "upcoming", "episode_name", "episode_title", "number", "provider_series_id",
        "season_number", "series_id", "airing_type", "display_start_time", "explore_enabled",
        "start_time_epoch", "series_name", "season_count", "service_key", "stream_position", "color_unfocus",
        "timestamp", "smart_call_to_action", "merlin_alternate_id", "genre_list", "trailers",
        "live_info_description", "live_info_content", "medal_event", "bound_id", "unbound_id", "tile_type",
        "episode_number", "channel_type", "facts", "tile_version", "content_experience_features",
        "lastItemAddedTs", "sampleContent", "style_map", "hideOfferEnd", "viewing_history_id",
        "channel_name", "channel_logo_style", "channel_age_rating_display", "channel_age_rating_pictogram",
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
        "unknown_format_availability_extended_offer_end_ts", "unknown_format_availability_free_offer_end_ts",
        "unknown_format_availability_offer_stage", "unknown_format_availability_streamable",
        "unknown_format_markers_end_of_intro", "unknown_format_markers_end_of_recap",
        "unknown_format_markers_hide_skip_intro", "unknown_format_markers_hide_skip_recap",
        "unknown_format_markers_start_of_credits", "unknown_format_markers_start_of_intro",
        "unknown_format_markers_start_of_recap", "unknown_format_markers_skip_point_intro",
        "unknown_format_markers_skip_point_recap", "unknown_format_markers_voice_over_end_credits",
        "preview_providerVariantId", "preview_type", "preview_age_rating_display",
        "preview_age_rating_pictogram", "preview_age_rating_rating_system_logo",
        "preview_age_rating_rating_system_description",
    )

    /** The rail's column values, in [RAIL_COLUMNS] order. */
    fun railValues(rail: RailEntity, codec: EntityListCodec): List<Any?> = listOf(
        rail.pageId,
        rail.atomId,
        rail.type,
        rail.updatedAt,
        rail.title,
        rail.slug,
        rail.sectionNavigation,
        rail.isKidsContent,
        rail.actions?.expand,
        rail.actions?.refresh,
        rail.actions?.open,
        rail.renderHint?.orientation,
        rail.renderHint?.template,
        rail.renderHint?.groupTemplate,
        rail.renderHint?.subTemplate,
        rail.renderHint?.viewAll,
        rail.renderHint?.hideTitle,
        rail.renderHint?.hideLogo,
        rail.renderHint?.sort,
        rail.renderHint?.autoplay,
        rail.renderHint?.showIfKidsProfile,
        rail.renderHint?.interaction,
        rail.renderHint?.secondaryNavigation,
        rail.renderHint?.numberedRail,
        rail.renderHint?.style,
        rail.renderHint?.title,
        rail.renderHint?.eyebrow,
        rail.renderHint?.tileMetadataArea,
        rail.renderHint?.ctaSet,
        rail.renderHint?.contextMenuCtaSet,
        rail.renderHint?.imageTemplate,
        rail.refreshPolicy?.cooldown,
        rail.refreshPolicy?.ttl?.value,
        rail.refreshPolicy?.ttl?.type,
        rail.assetCampaign?.id,
        rail.assetCampaign?.campaignTrackingId,
        rail.assetCampaign?.type,
        rail.assetCampaign?.name,
        rail.assetCampaign?.pixelFreeWheelUrl,
        rail.assetCampaign?.pixelThirdPartyUrl,
        rail.assetCampaign?.createdDate,
        rail.assetCampaign?.title,
        rail.assetCampaign?.placement?.spotlight,
        rail.assetCampaign?.placement?.showcase,
        rail.id,
        rail.isError,
        rail.itemsCount,
        rail.catalogueType,
        rail.description,
        rail.linkId,
        rail.maxItems,
        rail.orientation,
        rail.tagline,
        rail.colorDominant,
        rail.colorSecondary,
        rail.colorUnFocus,
        rail.linkIdRank,
        rail.uri,
        rail.externalUrl,
        rail.tileImageUrl,
        rail.shortDescription,
        rail.startsAt,
        rail.state,
        rail.linkInfo?.nodeId,
        rail.linkInfo?.type,
        rail.linkInfo?.groupId,
        rail.linkInfo?.slug,
        rail.imageTemplate?.type,
        rail.imageTemplate?.template,
        rail.scheduleInfo?.start,
        rail.scheduleInfo?.end,
        rail.scheduleInfo?.filterGenreList?.let { codec.encodeDeviceList(it) },
    )

    /** The tile's column values, in [TILE_COLUMNS] order. */
    fun tileValues(tile: TileEntity, codec: EntityListCodec): List<Any?> = listOf(
        tile.atomId,
        tile.type,
        tile.updatedAt,
        tile.title,
        tile.slug,
        tile.sectionNavigation,
        tile.isKidsContent,
        tile.actions?.expand,
        tile.actions?.refresh,
        tile.actions?.open,
        tile.renderHint?.orientation,
        tile.renderHint?.template,
        tile.renderHint?.groupTemplate,
        tile.renderHint?.subTemplate,
        tile.renderHint?.viewAll,
        tile.renderHint?.hideTitle,
        tile.renderHint?.hideLogo,
        tile.renderHint?.sort,
        tile.renderHint?.autoplay,
        tile.renderHint?.showIfKidsProfile,
        tile.renderHint?.interaction,
        tile.renderHint?.secondaryNavigation,
        tile.renderHint?.numberedRail,
        tile.renderHint?.style,
        tile.renderHint?.title,
        tile.renderHint?.eyebrow,
        tile.renderHint?.tileMetadataArea,
        tile.renderHint?.ctaSet,
        tile.renderHint?.contextMenuCtaSet,
        tile.renderHint?.imageTemplate,
        tile.refreshPolicy?.cooldown,
        tile.refreshPolicy?.ttl?.value,
        tile.refreshPolicy?.ttl?.type,
        tile.assetCampaign?.id,
        tile.assetCampaign?.campaignTrackingId,
        tile.assetCampaign?.type,
        tile.assetCampaign?.name,
        tile.assetCampaign?.pixelFreeWheelUrl,
        tile.assetCampaign?.pixelThirdPartyUrl,
        tile.assetCampaign?.createdDate,
        tile.assetCampaign?.title,
        tile.assetCampaign?.placement?.spotlight,
        tile.assetCampaign?.placement?.showcase,
        tile.isError,
        tile.itemsCount,
        tile.catalogueType,
        tile.description,
        tile.linkId,
        tile.maxItems,
        tile.orientation,
        tile.tagline,
        tile.colorDominant,
        tile.colorSecondary,
        tile.linkIdRank,
        tile.uri,
        tile.externalUrl,
        tile.tileImageUrl,
        tile.state,
        tile.linkInfo?.nodeId,
        tile.linkInfo?.type,
        tile.linkInfo?.groupId,
        tile.linkInfo?.slug,
        tile.scheduleInfo?.start,
        tile.scheduleInfo?.end,
        tile.scheduleInfo?.filterGenreList?.let { codec.encodeDeviceList(it) },
        tile.id,
        tile.classification,
        tile.ottCertificate,
        tile.synopsisShort,
        tile.synopsisLong,
        tile.programmeUuid,
        tile.seriesUuid,
        tile.providerVariantId,
        tile.runtime,
        tile.providerId,
        tile.year,
        tile.rating,
        tile.upcoming,
        tile.episodeName,
        tile.episodeTitle,
        tile.number,
        tile.providerSeriesId,
        tile.seasonNumber,
        tile.seriesId,
        tile.airingType,
        tile.displayStartTime,
        tile.exploreEnabled,
        tile.startTimeEpoch,
        tile.seriesName,
        tile.seasonCount,
        tile.serviceKey,
        tile.streamPosition,
        tile.colorUnfocus,
        tile.timestamp,
        tile.smartCallToAction,
        tile.merlinAlternateId,
        tile.genreList?.let { codec.encodeDeviceList(it) },
        tile.trailers?.let { codec.encodeTrailerShortFormList(it) },
        tile.liveInfoDescription,
        tile.liveInfoContent?.let { codec.encodeTitleList(it) },
        tile.medalEvent,
        tile.boundId,
        tile.unboundId,
        tile.tileType,
        tile.episodeNumber,
        tile.channelType,
        tile.facts?.let { codec.encodeVersionList(it) },
        tile.tileVersion,
        tile.contentExperienceFeatures?.let { codec.encodeStringList(it) },
        tile.lastItemAddedTs,
        tile.sampleContent,
        tile.styleMap,
        tile.hideOfferEnd,
        tile.tellaVanId,
        tile.channel?.name,
        tile.channel?.logoStyle,
        tile.channel?.ageRating?.display,
        tile.channel?.ageRating?.pictogram,
        tile.channel?.ageRating?.ratingSystemLogo,
        tile.channel?.ageRating?.ratingSystemDescription,
        tile.duration?.durationMilliseconds,
        tile.duration?.durationMinutes,
        tile.duration?.durationSeconds,
        tile.ageRating?.display,
        tile.ageRating?.pictogram,
        tile.ageRating?.ratingSystemLogo,
        tile.ageRating?.ratingSystemDescription,
        tile.badging?.availabilityTagLine,
        tile.badging?.tuneInBadging?.message,
        tile.badging?.tuneInBadging?.value,
        tile.badging?.tuneInBadging?.renderHint?.orientation,
        tile.badging?.tuneInBadging?.renderHint?.template,
        tile.badging?.tuneInBadging?.renderHint?.groupTemplate,
        tile.badging?.tuneInBadging?.renderHint?.subTemplate,
        tile.badging?.tuneInBadging?.renderHint?.viewAll,
        tile.badging?.tuneInBadging?.renderHint?.hideTitle,
        tile.badging?.tuneInBadging?.renderHint?.hideLogo,
        tile.badging?.tuneInBadging?.renderHint?.sort,
        tile.badging?.tuneInBadging?.renderHint?.autoplay,
        tile.badging?.tuneInBadging?.renderHint?.showIfKidsProfile,
        tile.badging?.tuneInBadging?.renderHint?.interaction,
        tile.badging?.tuneInBadging?.renderHint?.secondaryNavigation,
        tile.badging?.tuneInBadging?.renderHint?.numberedRail,
        tile.badging?.tuneInBadging?.renderHint?.style,
        tile.badging?.tuneInBadging?.renderHint?.title,
        tile.badging?.tuneInBadging?.renderHint?.eyebrow,
        tile.badging?.tuneInBadging?.renderHint?.tileMetadataArea,
        tile.badging?.tuneInBadging?.renderHint?.ctaSet,
        tile.badging?.tuneInBadging?.renderHint?.contextMenuCtaSet,
        tile.badging?.tuneInBadging?.renderHint?.imageTemplate,
        tile.badging?.liveBadging?.message,
        tile.badging?.liveBadging?.value,
        tile.sdFormat?.contentId,
        tile.sdFormat?.startOfCredits,
        tile.sdFormat?.eventStage,
        tile.sdFormat?.availability?.available,
        tile.sdFormat?.availability?.customerPlayableDateTime,
        tile.sdFormat?.availability?.downloadable,
        tile.sdFormat?.availability?.mediaType,
        tile.sdFormat?.availability?.offerStartTs,
        tile.sdFormat?.availability?.offerEndTs,
        tile.sdFormat?.availability?.extendedOfferEndTs,
        tile.sdFormat?.availability?.freeOfferEndTs,
        tile.sdFormat?.availability?.offerStage,
        tile.sdFormat?.availability?.streamable,
        tile.sdFormat?.markers?.endOfIntro,
        tile.sdFormat?.markers?.endOfRecap,
        tile.sdFormat?.markers?.hideSkipIntro,
        tile.sdFormat?.markers?.hideSkipRecap,
        tile.sdFormat?.markers?.startOfCredits,
        tile.sdFormat?.markers?.startOfIntro,
        tile.sdFormat?.markers?.startOfRecap,
        tile.sdFormat?.markers?.skipPointIntro,
        tile.sdFormat?.markers?.skipPointRecap,
        tile.sdFormat?.markers?.voiceOverEndCredits,
        tile.hdFormat?.contentId,
        tile.hdFormat?.startOfCredits,
        tile.hdFormat?.eventStage,
        tile.hdFormat?.availability?.available,
        tile.hdFormat?.availability?.customerPlayableDateTime,
        tile.hdFormat?.availability?.downloadable,
        tile.hdFormat?.availability?.mediaType,
        tile.hdFormat?.availability?.offerStartTs,
        tile.hdFormat?.availability?.offerEndTs,
        tile.hdFormat?.availability?.extendedOfferEndTs,
        tile.hdFormat?.availability?.freeOfferEndTs,
        tile.hdFormat?.availability?.offerStage,
        tile.hdFormat?.availability?.streamable,
        tile.hdFormat?.markers?.endOfIntro,
        tile.hdFormat?.markers?.endOfRecap,
        tile.hdFormat?.markers?.hideSkipIntro,
        tile.hdFormat?.markers?.hideSkipRecap,
        tile.hdFormat?.markers?.startOfCredits,
        tile.hdFormat?.markers?.startOfIntro,
        tile.hdFormat?.markers?.startOfRecap,
        tile.hdFormat?.markers?.skipPointIntro,
        tile.hdFormat?.markers?.skipPointRecap,
        tile.hdFormat?.markers?.voiceOverEndCredits,
        tile.unknownFormat?.contentId,
        tile.unknownFormat?.startOfCredits,
        tile.unknownFormat?.eventStage,
        tile.unknownFormat?.availability?.available,
        tile.unknownFormat?.availability?.customerPlayableDateTime,
        tile.unknownFormat?.availability?.downloadable,
        tile.unknownFormat?.availability?.mediaType,
        tile.unknownFormat?.availability?.offerStartTs,
        tile.unknownFormat?.availability?.offerEndTs,
        tile.unknownFormat?.availability?.extendedOfferEndTs,
        tile.unknownFormat?.availability?.freeOfferEndTs,
        tile.unknownFormat?.availability?.offerStage,
        tile.unknownFormat?.availability?.streamable,
        tile.unknownFormat?.markers?.endOfIntro,
        tile.unknownFormat?.markers?.endOfRecap,
        tile.unknownFormat?.markers?.hideSkipIntro,
        tile.unknownFormat?.markers?.hideSkipRecap,
        tile.unknownFormat?.markers?.startOfCredits,
        tile.unknownFormat?.markers?.startOfIntro,
        tile.unknownFormat?.markers?.startOfRecap,
        tile.unknownFormat?.markers?.skipPointIntro,
        tile.unknownFormat?.markers?.skipPointRecap,
        tile.unknownFormat?.markers?.voiceOverEndCredits,
        tile.preview?.providerVariantId,
        tile.preview?.type,
        tile.preview?.ageRating?.display,
        tile.preview?.ageRating?.pictogram,
        tile.preview?.ageRating?.ratingSystemLogo,
        tile.preview?.ageRating?.ratingSystemDescription,
    )

    /** The page's column values, in [PAGE_COLUMNS] order. */
    fun pageValues(page: BrowsePage): List<Any?> = listOf(
        page.id,
        page.atomId,
        page.type,
        page.updatedAt,
        page.title,
        page.slug,
        page.sectionNavigation,
        page.isKidsContent,
        page.actions?.expand,
        page.actions?.refresh,
        page.actions?.open,
        page.renderHint?.orientation,
        page.renderHint?.template,
        page.renderHint?.groupTemplate,
        page.renderHint?.subTemplate,
        page.renderHint?.viewAll,
        page.renderHint?.hideTitle,
        page.renderHint?.hideLogo,
        page.renderHint?.sort,
        page.renderHint?.autoplay,
        page.renderHint?.showIfKidsProfile,
        page.renderHint?.interaction,
        page.renderHint?.secondaryNavigation,
        page.renderHint?.numberedRail,
        page.renderHint?.style,
        page.renderHint?.title,
        page.renderHint?.eyebrow,
        page.renderHint?.tileMetadataArea,
        page.renderHint?.ctaSet,
        page.renderHint?.contextMenuCtaSet,
        page.renderHint?.imageTemplate,
        page.refreshPolicy?.cooldown,
        page.refreshPolicy?.ttl?.value,
        page.refreshPolicy?.ttl?.type,
        page.assetCampaign?.id,
        page.assetCampaign?.campaignTrackingId,
        page.assetCampaign?.type,
        page.assetCampaign?.name,
        page.assetCampaign?.pixelFreeWheelUrl,
        page.assetCampaign?.pixelThirdPartyUrl,
        page.assetCampaign?.createdDate,
        page.assetCampaign?.title,
        page.assetCampaign?.placement?.spotlight,
        page.assetCampaign?.placement?.showcase,
    )

    /**
     * Reads the current row of a browse_rail selection into a RailEntity; [c] holds the result
     * column of each name of RAIL_NAMES (-1 where the selection lacks it).
     */
    fun readRail(stmt: SQLiteStatement, c: IntArray, codec: EntityListCodec): RailEntity {
                // page_id, atom_id and type are read with no absent check, as are updated_at,
                // is_kids_content, rail_id, is_error and starts_at. Every selection passed to
                // readRail must carry those eight columns; each other field turns a missing column
                // or a NULL into null.
                val railPageId = stmt.getText(c[0])
                val railAtomId = stmt.getText(c[1])
                val railType = stmt.getText(c[2])
                // The stored long goes through DateConverter.millisToInstant; bindValue writes
                // Instant values through DateConverter.instantToMillis.
                val railUpdatedAt = DateConverter.millisToInstant(stmt.getLong(c[3]))
                // absent is tested first, so an index of -1 never reaches getText.
                val railTitle = if (absent(stmt, c[4])) null else stmt.getText(c[4])
                val railSlug = if (absent(stmt, c[5])) null else stmt.getText(c[5])
                val railSectionNavigation = if (absent(stmt, c[6])) null else stmt.getText(c[6])
                // Booleans are bound as 1 or 0 by bindValue, so the != 0 test reads them back, and
                // the toInt() narrowing leaves those two values unchanged.
                val railIsKidsContent = stmt.getLong(c[7]).toInt() != 0
                // rail_id sits at position 44, right after the 44 names shared with PAGE_COLUMNS;
                // the rail-only fields start here.
                val railId = stmt.getText(c[44])
                val railIsError = stmt.getLong(c[45]).toInt() != 0
                // Whole numbers come back as longs and are narrowed with toInt(); an Int written
                // through bindValue's Int branch fits exactly.
                val railItemsCount = if (absent(stmt, c[46])) null else stmt.getLong(c[46]).toInt()
                val railCatalogueType = if (absent(stmt, c[47])) null else stmt.getText(c[47])
                val railDescription = if (absent(stmt, c[48])) null else stmt.getText(c[48])
                val railLinkId = if (absent(stmt, c[49])) null else stmt.getText(c[49])
                val railMaxItems = if (absent(stmt, c[50])) null else stmt.getLong(c[50]).toInt()
                val railOrientation = if (absent(stmt, c[51])) null else stmt.getText(c[51])
                val railTagline = if (absent(stmt, c[52])) null else stmt.getText(c[52])
                val railColorDominant = if (absent(stmt, c[53])) null else stmt.getText(c[53])
                val railColorSecondary = if (absent(stmt, c[54])) null else stmt.getText(c[54])
                // color_un_focus is the rail's spelling. The tile reads color_unfocus from a
                // different, later position, so the two name lists differ here.
                val railColorUnFocus = if (absent(stmt, c[55])) null else stmt.getText(c[55])
                val railLinkIdRank = if (absent(stmt, c[56])) null else stmt.getLong(c[56]).toInt()
                val railUri = if (absent(stmt, c[57])) null else stmt.getText(c[57])
                val railExternalUrl = if (absent(stmt, c[58])) null else stmt.getText(c[58])
                val railTileImageUrl = if (absent(stmt, c[59])) null else stmt.getText(c[59])
                val railShortDescription = if (absent(stmt, c[60])) null else stmt.getText(c[60])
                // starts_at is required, like updated_at; the DAO queries match a rail on page_id,
                // rail_id and starts_at together.
                val railStartsAt = DateConverter.millisToInstant(stmt.getLong(c[61]))
                val railState = if (absent(stmt, c[62])) null else stmt.getText(c[62])
                // An embedded object is rebuilt only when at least one of its columns holds a
                // value. With only actions_open set, the result is ActionsEntity(null, null,
                // open); with all three missing or NULL, actions is null, which is what railValues
                // writes for a null actions.
                val railActions = if (absent(stmt, c[8]) && absent(stmt, c[9]) && absent(stmt, c[10])) null else {
                    val expand = if (absent(stmt, c[8])) null else stmt.getText(c[8])
                    val refresh = if (absent(stmt, c[9])) null else stmt.getText(c[9])
                    val open = if (absent(stmt, c[10])) null else stmt.getText(c[10])
                    ActionsEntity(expand, refresh, open)
                }
                // The hint spans c[11] through c[30], twenty columns in RAIL_NAMES order. It is
                // null only when all twenty are missing or NULL, so a hint whose fields were all
                // null when written reads back as null rather than as an empty RenderHintEntity.
                val railRenderHint = if (absent(stmt, c[11]) && absent(stmt, c[12]) && absent(stmt, c[13]) && absent(stmt, c[14]) &&
                    absent(stmt, c[15]) && absent(stmt, c[16]) && absent(stmt, c[17]) && absent(stmt, c[18]) &&
                    absent(stmt, c[19]) && absent(stmt, c[20]) && absent(stmt, c[21]) && absent(stmt, c[22]) &&
                    absent(stmt, c[23]) && absent(stmt, c[24]) && absent(stmt, c[25]) && absent(stmt, c[26]) &&
                    absent(stmt, c[27]) && absent(stmt, c[28]) && absent(stmt, c[29]) && absent(stmt, c[30])) null else {
                    val orientation = if (absent(stmt, c[11])) null else stmt.getText(c[11])
                    val template = if (absent(stmt, c[12])) null else stmt.getText(c[12])
                    val groupTemplate = if (absent(stmt, c[13])) null else stmt.getText(c[13])
                    val subTemplate = if (absent(stmt, c[14])) null else stmt.getText(c[14])
                    // Hint flags stay nullable, unlike is_kids_content: a NULL column gives null
                    // instead of false.
                    val viewAll = if (absent(stmt, c[15])) null else stmt.getLong(c[15]).toInt() != 0
                    val hideTitle = if (absent(stmt, c[16])) null else stmt.getLong(c[16]).toInt() != 0
                    val hideLogo = if (absent(stmt, c[17])) null else stmt.getLong(c[17]).toInt() != 0
                    val sort = if (absent(stmt, c[18])) null else stmt.getLong(c[18]).toInt() != 0
                    val autoplay = if (absent(stmt, c[19])) null else stmt.getLong(c[19]).toInt() != 0
                    val showIfKidsProfile = if (absent(stmt, c[20])) null else stmt.getLong(c[20]).toInt() != 0
                    val interaction = if (absent(stmt, c[21])) null else stmt.getLong(c[21]).toInt() != 0
                    val secondaryNavigation = if (absent(stmt, c[22])) null else stmt.getLong(c[22]).toInt() != 0
                    val numberedRail = if (absent(stmt, c[23])) null else stmt.getLong(c[23]).toInt() != 0
                    val style = if (absent(stmt, c[24])) null else stmt.getText(c[24])
                    // hintTitle holds render_hint_title from c[25]; the rail's own title was read
                    // into railTitle from c[4].
                    val hintTitle = if (absent(stmt, c[25])) null else stmt.getText(c[25])
                    val eyebrow = if (absent(stmt, c[26])) null else stmt.getText(c[26])
                    val tileMetadataArea = if (absent(stmt, c[27])) null else stmt.getText(c[27])
                    val ctaSet = if (absent(stmt, c[28])) null else stmt.getText(c[28])
                    val contextMenuCtaSet = if (absent(stmt, c[29])) null else stmt.getText(c[29])
                    val imageTemplate = if (absent(stmt, c[30])) null else stmt.getText(c[30])
                    // Arguments follow the reads above, c[11] to c[30], one per column.
                    RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                }
                // Covers c[31] to c[33]: the cooldown on its own, then the TTL pair.
                val railRefreshPolicy = if (absent(stmt, c[31]) && absent(stmt, c[32]) && absent(stmt, c[33])) null else {
                    // A missing or NULL column gives a null cooldown; otherwise the stored long
                    // becomes a Duration through DateConverter.millisToDuration.
                    val cooldownValue = if (absent(stmt, c[31])) null else stmt.getLong(c[31])
                    val cooldown = if (cooldownValue == null) null else DateConverter.millisToDuration(cooldownValue)
                    // Once either TTL column holds a value, both are read without further checks,
                    // so a stored TTL is expected to have both its value and its type. The value
                    // becomes a Duration, as the cooldown does.
                    val ttl = if (absent(stmt, c[32]) && absent(stmt, c[33])) null else {
                        val ttlValue = DateConverter.millisToDuration(stmt.getLong(c[32]))
                        val ttlType = stmt.getText(c[33])
                        TtlEntity(ttlValue, ttlType)
                    }
                    RefreshPolicyEntity(cooldown, ttl)
                }
                // Ten columns, c[34] to c[43]. Once any of them holds a value, asset_campaign_id
                // is read without an absent check, so a stored campaign is expected to carry its
                // id.
                val railAssetCampaign = if (absent(stmt, c[34]) && absent(stmt, c[35]) && absent(stmt, c[36]) && absent(stmt, c[37]) &&
                    absent(stmt, c[38]) && absent(stmt, c[39]) && absent(stmt, c[40]) && absent(stmt, c[41]) &&
                    absent(stmt, c[42]) && absent(stmt, c[43])) null else {
                    val campaignId = stmt.getText(c[34])
                    val trackingId = if (absent(stmt, c[35])) null else stmt.getText(c[35])
                    val campaignType = if (absent(stmt, c[36])) null else stmt.getText(c[36])
                    val campaignName = if (absent(stmt, c[37])) null else stmt.getText(c[37])
                    val pixelFreeWheelUrl = if (absent(stmt, c[38])) null else stmt.getText(c[38])
                    val pixelThirdPartyUrl = if (absent(stmt, c[39])) null else stmt.getText(c[39])
                    // created_date stays a raw long, unlike updated_at, which becomes an Instant.
                    val createdDate = if (absent(stmt, c[40])) null else stmt.getLong(c[40])
                    val campaignTitle = if (absent(stmt, c[41])) null else stmt.getText(c[41])
                    // The placement is null unless spotlight or showcase holds a value, and each
                    // flag then stays nullable; only showcase = 1 gives CampaignPlacement(null,
                    // true).
                    val placement = if (absent(stmt, c[42]) && absent(stmt, c[43])) null else {
                        val spotlight = if (absent(stmt, c[42])) null else stmt.getLong(c[42]).toInt() != 0
                        val showcase = if (absent(stmt, c[43])) null else stmt.getLong(c[43]).toInt() != 0
                        CampaignPlacement(spotlight, showcase)
                    }
                    AssetCampaignEntity(campaignId, trackingId, campaignType, campaignName, pixelFreeWheelUrl, pixelThirdPartyUrl, createdDate, campaignTitle, placement)
                }
                // Link info covers c[63] to c[66], all nullable text, and is null only when all
                // four are missing or NULL.
                val railLinkInfo = if (absent(stmt, c[63]) && absent(stmt, c[64]) && absent(stmt, c[65]) && absent(stmt, c[66])) null else {
                    val nodeId = if (absent(stmt, c[63])) null else stmt.getText(c[63])
                    val linkType = if (absent(stmt, c[64])) null else stmt.getText(c[64])
                    val groupId = if (absent(stmt, c[65])) null else stmt.getText(c[65])
                    val linkSlug = if (absent(stmt, c[66])) null else stmt.getText(c[66])
                    LinkInfoEntity(nodeId, linkType, groupId, linkSlug)
                }
                // Once either template column holds a value, image_template_type is read without a
                // check, so a stored template is expected to have its type.
                val railImageTemplate = if (absent(stmt, c[67]) && absent(stmt, c[68])) null else {
                    val templateType = stmt.getText(c[67])
                    val templateValue = if (absent(stmt, c[68])) null else stmt.getText(c[68])
                    RailImageTemplateEntity(templateType, templateValue)
                }
                // Schedule start and end stay raw longs. The genre list column holds text that
                // codec.decodeDeviceList turns back into the list railValues encoded with
                // encodeDeviceList, and a NULL column skips the decoder.
                val railScheduleInfo = if (absent(stmt, c[69]) && absent(stmt, c[70]) && absent(stmt, c[71])) null else {
                    val scheduleStart = if (absent(stmt, c[69])) null else stmt.getLong(c[69])
                    val scheduleEnd = if (absent(stmt, c[70])) null else stmt.getLong(c[70])
                    val genreListJson = if (absent(stmt, c[71])) null else stmt.getText(c[71])
                    val genreList = if (genreListJson == null) null else codec.decodeDeviceList(genreListJson)
                    ScheduleInfoEntity(scheduleStart, scheduleEnd, genreList)
                }
                // Arguments are positional and in an order unrelated to RAIL_NAMES, so any change
                // here has to follow RailEntity's constructor parameter by parameter.
                return RailEntity(railId, railPageId, railAtomId, railType, railUpdatedAt, railIsError, railRenderHint, railActions, railTitle, railItemsCount, railSlug, railCatalogueType, railSectionNavigation, railDescription, railLinkId, railMaxItems, railOrientation, railTagline, railColorDominant, railColorSecondary, railColorUnFocus, railLinkInfo, railLinkIdRank, railUri, railExternalUrl, railTileImageUrl, railRefreshPolicy, railImageTemplate, railShortDescription, railScheduleInfo, railStartsAt, railAssetCampaign, railState, railIsKidsContent)
    }

    /** The names [readRail] reads, in the order of its column array. */
    val RAIL_NAMES: Array<String> = arrayOf(
        "page_id", "atom_id", "type", "updated_at", "title", "slug", "section_navigation", "is_kids_content",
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
        "asset_campaign_placement_showcase", "rail_id", "is_error", "items_count", "catalogue_type",
        "description", "link_id", "max_items", "orientation", "tagline", "color_dominant", "color_secondary",
        "color_un_focus", "link_id_rank", "uri", "external_url", "tile_image_url", "short_description",
        "starts_at", "state", "link_info_node_id", "link_info_type", "link_info_group_id", "link_info_slug",
        "image_template_type", "image_template_template", "schedule_info_start", "schedule_info_end",
        "schedule_info_filter_genre_list",
    )

    /**
     * Reads the current row of a browse_tile selection into a TileEntity; [c] holds the result
     * column of each name of TILE_NAMES (-1 where the selection lacks it).
     */
    fun readTile(stmt: SQLiteStatement, c: IntArray, codec: EntityListCodec): TileEntity {
                // Unlike readRail, atom_id, type, updated_at and is_kids_content are nullable
                // here. is_error (c[43]) and tile_id (c[65]) are the only top-level fields read
                // without an absent check, so a selection must carry them whenever readTile runs.
                // railsWithTiles calls it only after finding at least one tile column present.
                val tileAtomId = if (absent(stmt, c[0])) null else stmt.getText(c[0])
                val tileType = if (absent(stmt, c[1])) null else stmt.getText(c[1])
                // Same millis-to-Instant conversion as the rail's updated_at, but a missing or
                // NULL column gives null.
                val tileUpdatedAt = if (absent(stmt, c[2])) null else DateConverter.millisToInstant(stmt.getLong(c[2]))
                val tileTitle = if (absent(stmt, c[3])) null else stmt.getText(c[3])
                val tileSlug = if (absent(stmt, c[4])) null else stmt.getText(c[4])
                val tileSectionNavigation = if (absent(stmt, c[5])) null else stmt.getText(c[5])
                val tileIsKidsContent = if (absent(stmt, c[6])) null else stmt.getLong(c[6]).toInt() != 0
                // is_error is required, as in readRail: 0 reads as false and 1 as true.
                val tileIsError = stmt.getLong(c[43]).toInt() != 0
                val tileItemsCount = if (absent(stmt, c[44])) null else stmt.getLong(c[44]).toInt()
                val tileCatalogueType = if (absent(stmt, c[45])) null else stmt.getText(c[45])
                val tileDescription = if (absent(stmt, c[46])) null else stmt.getText(c[46])
                val tileLinkId = if (absent(stmt, c[47])) null else stmt.getText(c[47])
                val tileMaxItems = if (absent(stmt, c[48])) null else stmt.getLong(c[48]).toInt()
                val tileOrientation = if (absent(stmt, c[49])) null else stmt.getText(c[49])
                val tileTagline = if (absent(stmt, c[50])) null else stmt.getText(c[50])
                val tileColorDominant = if (absent(stmt, c[51])) null else stmt.getText(c[51])
                val tileColorSecondary = if (absent(stmt, c[52])) null else stmt.getText(c[52])
                val tileLinkIdRank = if (absent(stmt, c[53])) null else stmt.getLong(c[53]).toInt()
                val tileUri = if (absent(stmt, c[54])) null else stmt.getText(c[54])
                val tileExternalUrl = if (absent(stmt, c[55])) null else stmt.getText(c[55])
                val tileImageUrl = if (absent(stmt, c[56])) null else stmt.getText(c[56])
                val tileState = if (absent(stmt, c[57])) null else stmt.getText(c[57])
                // tile_id at c[65] opens the tile-only part of TILE_NAMES, after 65 names that
                // also appear in RAIL_NAMES.
                val tileId = stmt.getText(c[65])
                val classification = if (absent(stmt, c[66])) null else stmt.getText(c[66])
                val ottCertificate = if (absent(stmt, c[67])) null else stmt.getText(c[67])
                val synopsisShort = if (absent(stmt, c[68])) null else stmt.getText(c[68])
                val synopsisLong = if (absent(stmt, c[69])) null else stmt.getText(c[69])
                val programmeUuid = if (absent(stmt, c[70])) null else stmt.getText(c[70])
                val seriesUuid = if (absent(stmt, c[71])) null else stmt.getText(c[71])
                val providerVariantId = if (absent(stmt, c[72])) null else stmt.getText(c[72])
                val runtime = if (absent(stmt, c[73])) null else stmt.getText(c[73])
                val providerId = if (absent(stmt, c[74])) null else stmt.getText(c[74])
                // year and rating are narrowed from long to Int, like the other counts.
                val year = if (absent(stmt, c[75])) null else stmt.getLong(c[75]).toInt()
                val rating = if (absent(stmt, c[76])) null else stmt.getLong(c[76]).toInt()
                val upcoming = if (absent(stmt, c[77])) null else stmt.getLong(c[77]).toInt() != 0
                val episodeName = if (absent(stmt, c[78])) null else stmt.getText(c[78])
                val episodeTitle = if (absent(stmt, c[79])) null else stmt.getText(c[79])
                val number = if (absent(stmt, c[80])) null else stmt.getLong(c[80]).toInt()
                val providerSeriesId = if (absent(stmt, c[81])) null else stmt.getText(c[81])
                val seasonNumber = if (absent(stmt, c[82])) null else stmt.getLong(c[82]).toInt()
                val seriesId = if (absent(stmt, c[83])) null else stmt.getText(c[83])
                val airingType = if (absent(stmt, c[84])) null else stmt.getText(c[84])
                // display_start_time, start_time_epoch and timestamp stay raw longs, while
                // tile_version (c[107]) becomes an Instant and stream_position (c[91]) a Duration.
                val displayStartTime = if (absent(stmt, c[85])) null else stmt.getLong(c[85])
                val exploreEnabled = if (absent(stmt, c[86])) null else stmt.getLong(c[86]).toInt() != 0
                val startTimeEpoch = if (absent(stmt, c[87])) null else stmt.getLong(c[87])
                val seriesName = if (absent(stmt, c[88])) null else stmt.getText(c[88])
                val seasonCount = if (absent(stmt, c[89])) null else stmt.getLong(c[89]).toInt()
                val serviceKey = if (absent(stmt, c[90])) null else stmt.getText(c[90])
                // stream_position holds milliseconds and is converted by
                // DateConverter.millisToDuration.
                val streamPosition = if (absent(stmt, c[91])) null else DateConverter.millisToDuration(stmt.getLong(c[91]))
                val colorUnfocus = if (absent(stmt, c[92])) null else stmt.getText(c[92])
                val timestamp = if (absent(stmt, c[93])) null else stmt.getLong(c[93])
                val smartCallToAction = if (absent(stmt, c[94])) null else stmt.getText(c[94])
                val merlinAlternateId = if (absent(stmt, c[95])) null else stmt.getText(c[95])
                // List columns hold text from the codec encoder tileValues used, and each is
                // decoded by the matching decoder. genre_list decodes as a device list, trailers
                // as a trailer short-form list, live_info_content as a title list, facts as a
                // version list, and content_experience_features as a string list. A NULL column
                // skips the decoder.
                val genreList = if (absent(stmt, c[96])) null else codec.decodeDeviceList(stmt.getText(c[96]))
                val trailers = if (absent(stmt, c[97])) null else codec.decodeTrailerShortFormList(stmt.getText(c[97]))
                val liveInfoDescription = if (absent(stmt, c[98])) null else stmt.getText(c[98])
                val liveInfoContent = if (absent(stmt, c[99])) null else codec.decodeTitleList(stmt.getText(c[99]))
                // medal_event and the single flags below are nullable Booleans: NULL gives null, 0
                // gives false, and 1 gives true.
                val medalEvent = if (absent(stmt, c[100])) null else stmt.getLong(c[100]).toInt() != 0
                val boundId = if (absent(stmt, c[101])) null else stmt.getText(c[101])
                val unboundId = if (absent(stmt, c[102])) null else stmt.getText(c[102])
                val tileTileType = if (absent(stmt, c[103])) null else stmt.getText(c[103])
                val episodeNumber = if (absent(stmt, c[104])) null else stmt.getLong(c[104]).toInt()
                val channelType = if (absent(stmt, c[105])) null else stmt.getText(c[105])
                val facts = if (absent(stmt, c[106])) null else codec.decodeVersionList(stmt.getText(c[106]))
                // tile_version converts through millisToInstant, as updated_at does.
                val tileVersion = if (absent(stmt, c[107])) null else DateConverter.millisToInstant(stmt.getLong(c[107]))
                val contentExperienceFeatures = if (absent(stmt, c[108])) null else codec.decodeStringList(stmt.getText(c[108]))
                val lastItemAddedTs = if (absent(stmt, c[109])) null else stmt.getLong(c[109])
                val sampleContent = if (absent(stmt, c[110])) null else stmt.getLong(c[110]).toInt() != 0
                val styleMap = if (absent(stmt, c[111])) null else stmt.getText(c[111])
                val hideOfferEnd = if (absent(stmt, c[112])) null else stmt.getLong(c[112]).toInt() != 0
                // viewing_history_id, at c[113], fills tellaVanId; tileValues writes tellaVanId to
                // the same position.
                val tellaVanId = if (absent(stmt, c[113])) null else stmt.getText(c[113])
                // Up to the campaign, the tile columns shared with the rail sit one position lower
                // than in RAIL_NAMES because the tile list has no page_id. Actions are c[7] to
                // c[9] here but c[8] to c[10] in readRail.
                val tileActions = if (absent(stmt, c[7]) && absent(stmt, c[8]) && absent(stmt, c[9])) null else {
                    val expand = if (absent(stmt, c[7])) null else stmt.getText(c[7])
                    val refresh = if (absent(stmt, c[8])) null else stmt.getText(c[8])
                    val open = if (absent(stmt, c[9])) null else stmt.getText(c[9])
                    ActionsEntity(expand, refresh, open)
                }
                // The twenty hint columns are c[10] to c[29], and the same rule as the rail's hint
                // applies: null only when all are missing or NULL.
                val tileRenderHint = if (absent(stmt, c[10]) && absent(stmt, c[11]) && absent(stmt, c[12]) && absent(stmt, c[13]) &&
                    absent(stmt, c[14]) && absent(stmt, c[15]) && absent(stmt, c[16]) && absent(stmt, c[17]) &&
                    absent(stmt, c[18]) && absent(stmt, c[19]) && absent(stmt, c[20]) && absent(stmt, c[21]) &&
                    absent(stmt, c[22]) && absent(stmt, c[23]) && absent(stmt, c[24]) && absent(stmt, c[25]) &&
                    absent(stmt, c[26]) && absent(stmt, c[27]) && absent(stmt, c[28]) && absent(stmt, c[29])) null else {
                    val orientation = if (absent(stmt, c[10])) null else stmt.getText(c[10])
                    val template = if (absent(stmt, c[11])) null else stmt.getText(c[11])
                    val groupTemplate = if (absent(stmt, c[12])) null else stmt.getText(c[12])
                    val subTemplate = if (absent(stmt, c[13])) null else stmt.getText(c[13])
                    val viewAll = if (absent(stmt, c[14])) null else stmt.getLong(c[14]).toInt() != 0
                    val hideTitle = if (absent(stmt, c[15])) null else stmt.getLong(c[15]).toInt() != 0
                    val hideLogo = if (absent(stmt, c[16])) null else stmt.getLong(c[16]).toInt() != 0
                    val sort = if (absent(stmt, c[17])) null else stmt.getLong(c[17]).toInt() != 0
                    val autoplay = if (absent(stmt, c[18])) null else stmt.getLong(c[18]).toInt() != 0
                    val showIfKidsProfile = if (absent(stmt, c[19])) null else stmt.getLong(c[19]).toInt() != 0
                    val interaction = if (absent(stmt, c[20])) null else stmt.getLong(c[20]).toInt() != 0
                    val secondaryNavigation = if (absent(stmt, c[21])) null else stmt.getLong(c[21]).toInt() != 0
                    val numberedRail = if (absent(stmt, c[22])) null else stmt.getLong(c[22]).toInt() != 0
                    val style = if (absent(stmt, c[23])) null else stmt.getText(c[23])
                    val hintTitle = if (absent(stmt, c[24])) null else stmt.getText(c[24])
                    val eyebrow = if (absent(stmt, c[25])) null else stmt.getText(c[25])
                    val tileMetadataArea = if (absent(stmt, c[26])) null else stmt.getText(c[26])
                    val ctaSet = if (absent(stmt, c[27])) null else stmt.getText(c[27])
                    val contextMenuCtaSet = if (absent(stmt, c[28])) null else stmt.getText(c[28])
                    val imageTemplate = if (absent(stmt, c[29])) null else stmt.getText(c[29])
                    RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                }
                // The cooldown and the TTL are read on their own before the policy is assembled,
                // because the policy itself has no null branch.
                val tileCooldownValue = if (absent(stmt, c[30])) null else stmt.getLong(c[30])
                val tileCooldown = if (tileCooldownValue == null) null else DateConverter.millisToDuration(tileCooldownValue)
                // As for the rail, once either TTL column holds a value, both are read without
                // further checks.
                val tileTtl = if (absent(stmt, c[31]) && absent(stmt, c[32])) null else {
                    val ttlValue = DateConverter.millisToDuration(stmt.getLong(c[31]))
                    val ttlType = stmt.getText(c[32])
                    TtlEntity(ttlValue, ttlType)
                }
                // Unlike readRail, the tile always gets a RefreshPolicyEntity; with c[30] to c[32]
                // all missing or NULL, it is RefreshPolicyEntity(null, null).
                val tileRefreshPolicy = RefreshPolicyEntity(tileCooldown, tileTtl)
                // The campaign covers c[33] to c[42]. As in readRail, asset_campaign_id is read
                // without a check once any of them holds a value.
                val tileAssetCampaign = if (absent(stmt, c[33]) && absent(stmt, c[34]) && absent(stmt, c[35]) && absent(stmt, c[36]) &&
                    absent(stmt, c[37]) && absent(stmt, c[38]) && absent(stmt, c[39]) && absent(stmt, c[40]) &&
                    absent(stmt, c[41]) && absent(stmt, c[42])) null else {
                    val campaignId = stmt.getText(c[33])
                    val trackingId = if (absent(stmt, c[34])) null else stmt.getText(c[34])
                    val campaignType = if (absent(stmt, c[35])) null else stmt.getText(c[35])
                    val campaignName = if (absent(stmt, c[36])) null else stmt.getText(c[36])
                    val pixelFreeWheelUrl = if (absent(stmt, c[37])) null else stmt.getText(c[37])
                    val pixelThirdPartyUrl = if (absent(stmt, c[38])) null else stmt.getText(c[38])
                    val createdDate = if (absent(stmt, c[39])) null else stmt.getLong(c[39])
                    val campaignTitle = if (absent(stmt, c[40])) null else stmt.getText(c[40])
                    val placement = if (absent(stmt, c[41]) && absent(stmt, c[42])) null else {
                        val spotlight = if (absent(stmt, c[41])) null else stmt.getLong(c[41]).toInt() != 0
                        val showcase = if (absent(stmt, c[42])) null else stmt.getLong(c[42]).toInt() != 0
                        CampaignPlacement(spotlight, showcase)
                    }
                    AssetCampaignEntity(campaignId, trackingId, campaignType, campaignName, pixelFreeWheelUrl, pixelThirdPartyUrl, createdDate, campaignTitle, placement)
                }
                // Link info covers c[58] to c[61], all nullable text.
                val tileLinkInfo = if (absent(stmt, c[58]) && absent(stmt, c[59]) && absent(stmt, c[60]) && absent(stmt, c[61])) null else {
                    val nodeId = if (absent(stmt, c[58])) null else stmt.getText(c[58])
                    val linkType = if (absent(stmt, c[59])) null else stmt.getText(c[59])
                    val groupId = if (absent(stmt, c[60])) null else stmt.getText(c[60])
                    val linkSlug = if (absent(stmt, c[61])) null else stmt.getText(c[61])
                    LinkInfoEntity(nodeId, linkType, groupId, linkSlug)
                }
                // The schedule covers c[62] to c[64]. Start and end stay raw longs, and the genre
                // list text goes through codec.decodeDeviceList, as in readRail.
                val tileScheduleInfo = if (absent(stmt, c[62]) && absent(stmt, c[63]) && absent(stmt, c[64])) null else {
                    val scheduleStart = if (absent(stmt, c[62])) null else stmt.getLong(c[62])
                    val scheduleEnd = if (absent(stmt, c[63])) null else stmt.getLong(c[63])
                    val scheduleGenreListJson = if (absent(stmt, c[64])) null else stmt.getText(c[64])
                    val scheduleGenreList = if (scheduleGenreListJson == null) null else codec.decodeDeviceList(scheduleGenreListJson)
                    ScheduleInfoEntity(scheduleStart, scheduleEnd, scheduleGenreList)
                }
                // The channel spans c[114] to c[119]: name, logo style and a four-column age
                // rating. With only channel_name set, the result is Channel2(name, null, null).
                val channel = if (absent(stmt, c[114]) && absent(stmt, c[115]) && absent(stmt, c[116]) && absent(stmt, c[117]) &&
                    absent(stmt, c[118]) && absent(stmt, c[119])) null else {
                    val channelName = if (absent(stmt, c[114])) null else stmt.getText(c[114])
                    val logoStyle = if (absent(stmt, c[115])) null else stmt.getText(c[115])
                    // The nested age rating looks only at c[116] to c[119], so it can be null
                    // while the channel is not.
                    val channelAgeRating = if (absent(stmt, c[116]) && absent(stmt, c[117]) && absent(stmt, c[118]) && absent(stmt, c[119])) null else {
                        val display = if (absent(stmt, c[116])) null else stmt.getText(c[116])
                        val pictogram = if (absent(stmt, c[117])) null else stmt.getText(c[117])
                        val ratingSystemLogo = if (absent(stmt, c[118])) null else stmt.getText(c[118])
                        val ratingSystemDescription = if (absent(stmt, c[119])) null else stmt.getText(c[119])
                        AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                    }
                    Channel2(channelName, logoStyle, channelAgeRating)
                }
                // Three duration columns, c[120] to c[122]. Each one holding a value becomes a
                // Duration through millisToDuration, and DurationEntity gets null for the others.
                val duration = if (absent(stmt, c[120]) && absent(stmt, c[121]) && absent(stmt, c[122])) null else {
                    val milliseconds = if (absent(stmt, c[120])) null else DateConverter.millisToDuration(stmt.getLong(c[120]))
                    val minutes = if (absent(stmt, c[121])) null else DateConverter.millisToDuration(stmt.getLong(c[121]))
                    val seconds = if (absent(stmt, c[122])) null else DateConverter.millisToDuration(stmt.getLong(c[122]))
                    DurationEntity(milliseconds, minutes, seconds)
                }
                // The tile's own age rating, c[123] to c[126], has the same shape as the channel's
                // and the preview's.
                val ageRating = if (absent(stmt, c[123]) && absent(stmt, c[124]) && absent(stmt, c[125]) && absent(stmt, c[126])) null else {
                    val display = if (absent(stmt, c[123])) null else stmt.getText(c[123])
                    val pictogram = if (absent(stmt, c[124])) null else stmt.getText(c[124])
                    val ratingSystemLogo = if (absent(stmt, c[125])) null else stmt.getText(c[125])
                    val ratingSystemDescription = if (absent(stmt, c[126])) null else stmt.getText(c[126])
                    AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                }
                // Badging spans 25 columns, c[127] to c[151]: the availability tag line, the
                // tune-in badging (c[128] to c[149]) and the live badging (c[150] to c[151]). It
                // is null only when all 25 are missing or NULL.
                val badging = if (absent(stmt, c[127]) && absent(stmt, c[128]) && absent(stmt, c[129]) && absent(stmt, c[130]) &&
                    absent(stmt, c[131]) && absent(stmt, c[132]) && absent(stmt, c[133]) && absent(stmt, c[134]) &&
                    absent(stmt, c[135]) && absent(stmt, c[136]) && absent(stmt, c[137]) && absent(stmt, c[138]) &&
                    absent(stmt, c[139]) && absent(stmt, c[140]) && absent(stmt, c[141]) && absent(stmt, c[142]) &&
                    absent(stmt, c[143]) && absent(stmt, c[144]) && absent(stmt, c[145]) && absent(stmt, c[146]) &&
                    absent(stmt, c[147]) && absent(stmt, c[148]) && absent(stmt, c[149]) && absent(stmt, c[150]) &&
                    absent(stmt, c[151])) null else {
                    val availabilityTagLine = if (absent(stmt, c[127])) null else stmt.getText(c[127])
                    // Tune-in badging is a message, a value and a twenty-column render hint; it is
                    // built when any of its 22 columns holds a value.
                    val tuneInBadging = if (absent(stmt, c[128]) && absent(stmt, c[129]) && absent(stmt, c[130]) && absent(stmt, c[131]) &&
                        absent(stmt, c[132]) && absent(stmt, c[133]) && absent(stmt, c[134]) && absent(stmt, c[135]) &&
                        absent(stmt, c[136]) && absent(stmt, c[137]) && absent(stmt, c[138]) && absent(stmt, c[139]) &&
                        absent(stmt, c[140]) && absent(stmt, c[141]) && absent(stmt, c[142]) && absent(stmt, c[143]) &&
                        absent(stmt, c[144]) && absent(stmt, c[145]) && absent(stmt, c[146]) && absent(stmt, c[147]) &&
                        absent(stmt, c[148]) && absent(stmt, c[149])) null else {
                        val tuneInMessage = if (absent(stmt, c[128])) null else stmt.getText(c[128])
                        val tuneInValue = if (absent(stmt, c[129])) null else stmt.getText(c[129])
                        // The tune-in hint reads the same twenty fields as the tile's own hint,
                        // shifted from c[10] to c[29] up to c[130] to c[149].
                        val tuneInRenderHint = if (absent(stmt, c[130]) && absent(stmt, c[131]) && absent(stmt, c[132]) && absent(stmt, c[133]) &&
                            absent(stmt, c[134]) && absent(stmt, c[135]) && absent(stmt, c[136]) && absent(stmt, c[137]) &&
                            absent(stmt, c[138]) && absent(stmt, c[139]) && absent(stmt, c[140]) && absent(stmt, c[141]) &&
                            absent(stmt, c[142]) && absent(stmt, c[143]) && absent(stmt, c[144]) && absent(stmt, c[145]) &&
                            absent(stmt, c[146]) && absent(stmt, c[147]) && absent(stmt, c[148]) && absent(stmt, c[149])) null else {
                            val orientation = if (absent(stmt, c[130])) null else stmt.getText(c[130])
                            val template = if (absent(stmt, c[131])) null else stmt.getText(c[131])
                            val groupTemplate = if (absent(stmt, c[132])) null else stmt.getText(c[132])
                            val subTemplate = if (absent(stmt, c[133])) null else stmt.getText(c[133])
                            val viewAll = if (absent(stmt, c[134])) null else stmt.getLong(c[134]).toInt() != 0
                            val hideTitle = if (absent(stmt, c[135])) null else stmt.getLong(c[135]).toInt() != 0
                            val hideLogo = if (absent(stmt, c[136])) null else stmt.getLong(c[136]).toInt() != 0
                            val sort = if (absent(stmt, c[137])) null else stmt.getLong(c[137]).toInt() != 0
                            val autoplay = if (absent(stmt, c[138])) null else stmt.getLong(c[138]).toInt() != 0
                            val showIfKidsProfile = if (absent(stmt, c[139])) null else stmt.getLong(c[139]).toInt() != 0
                            val interaction = if (absent(stmt, c[140])) null else stmt.getLong(c[140]).toInt() != 0
                            val secondaryNavigation = if (absent(stmt, c[141])) null else stmt.getLong(c[141]).toInt() != 0
                            val numberedRail = if (absent(stmt, c[142])) null else stmt.getLong(c[142]).toInt() != 0
                            val style = if (absent(stmt, c[143])) null else stmt.getText(c[143])
                            val hintTitle = if (absent(stmt, c[144])) null else stmt.getText(c[144])
                            val eyebrow = if (absent(stmt, c[145])) null else stmt.getText(c[145])
                            val tileMetadataArea = if (absent(stmt, c[146])) null else stmt.getText(c[146])
                            val ctaSet = if (absent(stmt, c[147])) null else stmt.getText(c[147])
                            val contextMenuCtaSet = if (absent(stmt, c[148])) null else stmt.getText(c[148])
                            val imageTemplate = if (absent(stmt, c[149])) null else stmt.getText(c[149])
                            RenderHintEntity(orientation, template, groupTemplate, subTemplate, viewAll, hideTitle, hideLogo, sort, autoplay, showIfKidsProfile, interaction, secondaryNavigation, numberedRail, style, hintTitle, eyebrow, tileMetadataArea, ctaSet, contextMenuCtaSet, imageTemplate)
                        }
                        TileTuneInBadgingEntity(tuneInMessage, tuneInValue, tuneInRenderHint)
                    }
                    // Live badging is a message and a value; the value is read as an Int, not as a
                    // flag.
                    val liveBadging = if (absent(stmt, c[150]) && absent(stmt, c[151])) null else {
                        val liveMessage = if (absent(stmt, c[150])) null else stmt.getText(c[150])
                        val liveValue = if (absent(stmt, c[151])) null else stmt.getLong(c[151]).toInt()
                        TileLiveBadgingEntity(liveMessage, liveValue)
                    }
                    // AudioModel takes the tag line and the two badgings, each of which may be
                    // null on its own.
                    AudioModel(availabilityTagLine, tuneInBadging, liveBadging)
                }
                // The SD format covers 23 columns, c[152] to c[174]: content id, start of credits,
                // event stage, ten availability columns (c[155] to c[164]) and ten markers (c[165]
                // to c[174]). The HD and unknown formats repeat this layout 23 and 46 columns
                // later, so hd_format_content_id is c[175] and unknown_format_content_id is
                // c[198].
                val sdFormat = if (absent(stmt, c[152]) && absent(stmt, c[153]) && absent(stmt, c[154]) && absent(stmt, c[155]) &&
                    absent(stmt, c[156]) && absent(stmt, c[157]) && absent(stmt, c[158]) && absent(stmt, c[159]) &&
                    absent(stmt, c[160]) && absent(stmt, c[161]) && absent(stmt, c[162]) && absent(stmt, c[163]) &&
                    absent(stmt, c[164]) && absent(stmt, c[165]) && absent(stmt, c[166]) && absent(stmt, c[167]) &&
                    absent(stmt, c[168]) && absent(stmt, c[169]) && absent(stmt, c[170]) && absent(stmt, c[171]) &&
                    absent(stmt, c[172]) && absent(stmt, c[173]) && absent(stmt, c[174])) null else {
                    val contentId = if (absent(stmt, c[152])) null else stmt.getText(c[152])
                    // start_of_credits stays a raw long.
                    val startOfCredits = if (absent(stmt, c[153])) null else stmt.getLong(c[153])
                    val eventStage = if (absent(stmt, c[154])) null else stmt.getText(c[154])
                    // Availability is null unless one of its ten columns holds a value. available,
                    // downloadable and streamable are nullable flags; the offer and playable
                    // timestamps are raw longs.
                    val availability = if (absent(stmt, c[155]) && absent(stmt, c[156]) && absent(stmt, c[157]) && absent(stmt, c[158]) &&
                        absent(stmt, c[159]) && absent(stmt, c[160]) && absent(stmt, c[161]) && absent(stmt, c[162]) &&
                        absent(stmt, c[163]) && absent(stmt, c[164])) null else {
                        val available = if (absent(stmt, c[155])) null else stmt.getLong(c[155]).toInt() != 0
                        val customerPlayableDateTime = if (absent(stmt, c[156])) null else stmt.getLong(c[156])
                        val downloadable = if (absent(stmt, c[157])) null else stmt.getLong(c[157]).toInt() != 0
                        val mediaType = if (absent(stmt, c[158])) null else stmt.getText(c[158])
                        val offerStartTs = if (absent(stmt, c[159])) null else stmt.getLong(c[159])
                        val offerEndTs = if (absent(stmt, c[160])) null else stmt.getLong(c[160])
                        val extendedOfferEndTs = if (absent(stmt, c[161])) null else stmt.getLong(c[161])
                        val freeOfferEndTs = if (absent(stmt, c[162])) null else stmt.getLong(c[162])
                        val offerStage = if (absent(stmt, c[163])) null else stmt.getText(c[163])
                        val streamable = if (absent(stmt, c[164])) null else stmt.getLong(c[164]).toInt() != 0
                        TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                    }
                    // All ten markers are raw longs, including hide_skip_intro and
                    // hide_skip_recap, which are read as numbers rather than as flags.
                    val markers = if (absent(stmt, c[165]) && absent(stmt, c[166]) && absent(stmt, c[167]) && absent(stmt, c[168]) &&
                        absent(stmt, c[169]) && absent(stmt, c[170]) && absent(stmt, c[171]) && absent(stmt, c[172]) &&
                        absent(stmt, c[173]) && absent(stmt, c[174])) null else {
                        val endOfIntro = if (absent(stmt, c[165])) null else stmt.getLong(c[165])
                        val endOfRecap = if (absent(stmt, c[166])) null else stmt.getLong(c[166])
                        val hideSkipIntro = if (absent(stmt, c[167])) null else stmt.getLong(c[167])
                        val hideSkipRecap = if (absent(stmt, c[168])) null else stmt.getLong(c[168])
                        val markerStartOfCredits = if (absent(stmt, c[169])) null else stmt.getLong(c[169])
                        val startOfIntro = if (absent(stmt, c[170])) null else stmt.getLong(c[170])
                        val startOfRecap = if (absent(stmt, c[171])) null else stmt.getLong(c[171])
                        val skipPointIntro = if (absent(stmt, c[172])) null else stmt.getLong(c[172])
                        val skipPointRecap = if (absent(stmt, c[173])) null else stmt.getLong(c[173])
                        val voiceOverEndCredits = if (absent(stmt, c[174])) null else stmt.getLong(c[174])
                        TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                    }
                    // TileFormatEntity gets null availability or markers when that group is empty;
                    // the format itself exists because some column of it held a value.
                    TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                }
                // The same reads as the SD format, shifted by 23: content id at c[175],
                // availability at c[178] to c[187], markers at c[188] to c[197].
                val hdFormat = if (absent(stmt, c[175]) && absent(stmt, c[176]) && absent(stmt, c[177]) && absent(stmt, c[178]) &&
                    absent(stmt, c[179]) && absent(stmt, c[180]) && absent(stmt, c[181]) && absent(stmt, c[182]) &&
                    absent(stmt, c[183]) && absent(stmt, c[184]) && absent(stmt, c[185]) && absent(stmt, c[186]) &&
                    absent(stmt, c[187]) && absent(stmt, c[188]) && absent(stmt, c[189]) && absent(stmt, c[190]) &&
                    absent(stmt, c[191]) && absent(stmt, c[192]) && absent(stmt, c[193]) && absent(stmt, c[194]) &&
                    absent(stmt, c[195]) && absent(stmt, c[196]) && absent(stmt, c[197])) null else {
                    val contentId = if (absent(stmt, c[175])) null else stmt.getText(c[175])
                    val startOfCredits = if (absent(stmt, c[176])) null else stmt.getLong(c[176])
                    val eventStage = if (absent(stmt, c[177])) null else stmt.getText(c[177])
                    val availability = if (absent(stmt, c[178]) && absent(stmt, c[179]) && absent(stmt, c[180]) && absent(stmt, c[181]) &&
                        absent(stmt, c[182]) && absent(stmt, c[183]) && absent(stmt, c[184]) && absent(stmt, c[185]) &&
                        absent(stmt, c[186]) && absent(stmt, c[187])) null else {
                        val available = if (absent(stmt, c[178])) null else stmt.getLong(c[178]).toInt() != 0
                        val customerPlayableDateTime = if (absent(stmt, c[179])) null else stmt.getLong(c[179])
                        val downloadable = if (absent(stmt, c[180])) null else stmt.getLong(c[180]).toInt() != 0
                        val mediaType = if (absent(stmt, c[181])) null else stmt.getText(c[181])
                        val offerStartTs = if (absent(stmt, c[182])) null else stmt.getLong(c[182])
                        val offerEndTs = if (absent(stmt, c[183])) null else stmt.getLong(c[183])
                        val extendedOfferEndTs = if (absent(stmt, c[184])) null else stmt.getLong(c[184])
                        val freeOfferEndTs = if (absent(stmt, c[185])) null else stmt.getLong(c[185])
                        val offerStage = if (absent(stmt, c[186])) null else stmt.getText(c[186])
                        val streamable = if (absent(stmt, c[187])) null else stmt.getLong(c[187]).toInt() != 0
                        TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                    }
                    val markers = if (absent(stmt, c[188]) && absent(stmt, c[189]) && absent(stmt, c[190]) && absent(stmt, c[191]) &&
                        absent(stmt, c[192]) && absent(stmt, c[193]) && absent(stmt, c[194]) && absent(stmt, c[195]) &&
                        absent(stmt, c[196]) && absent(stmt, c[197])) null else {
                        val endOfIntro = if (absent(stmt, c[188])) null else stmt.getLong(c[188])
                        val endOfRecap = if (absent(stmt, c[189])) null else stmt.getLong(c[189])
                        val hideSkipIntro = if (absent(stmt, c[190])) null else stmt.getLong(c[190])
                        val hideSkipRecap = if (absent(stmt, c[191])) null else stmt.getLong(c[191])
                        val markerStartOfCredits = if (absent(stmt, c[192])) null else stmt.getLong(c[192])
                        val startOfIntro = if (absent(stmt, c[193])) null else stmt.getLong(c[193])
                        val startOfRecap = if (absent(stmt, c[194])) null else stmt.getLong(c[194])
                        val skipPointIntro = if (absent(stmt, c[195])) null else stmt.getLong(c[195])
                        val skipPointRecap = if (absent(stmt, c[196])) null else stmt.getLong(c[196])
                        val voiceOverEndCredits = if (absent(stmt, c[197])) null else stmt.getLong(c[197])
                        TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                    }
                    TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                }
                // Shifted by 46 from the SD format: content id at c[198], availability at c[201]
                // to c[210], markers at c[211] to c[220].
                val unknownFormat = if (absent(stmt, c[198]) && absent(stmt, c[199]) && absent(stmt, c[200]) && absent(stmt, c[201]) &&
                    absent(stmt, c[202]) && absent(stmt, c[203]) && absent(stmt, c[204]) && absent(stmt, c[205]) &&
                    absent(stmt, c[206]) && absent(stmt, c[207]) && absent(stmt, c[208]) && absent(stmt, c[209]) &&
                    absent(stmt, c[210]) && absent(stmt, c[211]) && absent(stmt, c[212]) && absent(stmt, c[213]) &&
                    absent(stmt, c[214]) && absent(stmt, c[215]) && absent(stmt, c[216]) && absent(stmt, c[217]) &&
                    absent(stmt, c[218]) && absent(stmt, c[219]) && absent(stmt, c[220])) null else {
                    val contentId = if (absent(stmt, c[198])) null else stmt.getText(c[198])
                    val startOfCredits = if (absent(stmt, c[199])) null else stmt.getLong(c[199])
                    val eventStage = if (absent(stmt, c[200])) null else stmt.getText(c[200])
                    val availability = if (absent(stmt, c[201]) && absent(stmt, c[202]) && absent(stmt, c[203]) && absent(stmt, c[204]) &&
                        absent(stmt, c[205]) && absent(stmt, c[206]) && absent(stmt, c[207]) && absent(stmt, c[208]) &&
                        absent(stmt, c[209]) && absent(stmt, c[210])) null else {
                        val available = if (absent(stmt, c[201])) null else stmt.getLong(c[201]).toInt() != 0
                        val customerPlayableDateTime = if (absent(stmt, c[202])) null else stmt.getLong(c[202])
                        val downloadable = if (absent(stmt, c[203])) null else stmt.getLong(c[203]).toInt() != 0
                        val mediaType = if (absent(stmt, c[204])) null else stmt.getText(c[204])
                        val offerStartTs = if (absent(stmt, c[205])) null else stmt.getLong(c[205])
                        val offerEndTs = if (absent(stmt, c[206])) null else stmt.getLong(c[206])
                        val extendedOfferEndTs = if (absent(stmt, c[207])) null else stmt.getLong(c[207])
                        val freeOfferEndTs = if (absent(stmt, c[208])) null else stmt.getLong(c[208])
                        val offerStage = if (absent(stmt, c[209])) null else stmt.getText(c[209])
                        val streamable = if (absent(stmt, c[210])) null else stmt.getLong(c[210]).toInt() != 0
                        TileFormatAvailabilityEntity(available, customerPlayableDateTime, downloadable, mediaType, offerStartTs, offerEndTs, extendedOfferEndTs, freeOfferEndTs, offerStage, streamable)
                    }
                    val markers = if (absent(stmt, c[211]) && absent(stmt, c[212]) && absent(stmt, c[213]) && absent(stmt, c[214]) &&
                        absent(stmt, c[215]) && absent(stmt, c[216]) && absent(stmt, c[217]) && absent(stmt, c[218]) &&
                        absent(stmt, c[219]) && absent(stmt, c[220])) null else {
                        val endOfIntro = if (absent(stmt, c[211])) null else stmt.getLong(c[211])
                        val endOfRecap = if (absent(stmt, c[212])) null else stmt.getLong(c[212])
                        val hideSkipIntro = if (absent(stmt, c[213])) null else stmt.getLong(c[213])
                        val hideSkipRecap = if (absent(stmt, c[214])) null else stmt.getLong(c[214])
                        val markerStartOfCredits = if (absent(stmt, c[215])) null else stmt.getLong(c[215])
                        val startOfIntro = if (absent(stmt, c[216])) null else stmt.getLong(c[216])
                        val startOfRecap = if (absent(stmt, c[217])) null else stmt.getLong(c[217])
                        val skipPointIntro = if (absent(stmt, c[218])) null else stmt.getLong(c[218])
                        val skipPointRecap = if (absent(stmt, c[219])) null else stmt.getLong(c[219])
                        val voiceOverEndCredits = if (absent(stmt, c[220])) null else stmt.getLong(c[220])
                        TileFormatMarkersEntity(endOfIntro, endOfRecap, hideSkipIntro, hideSkipRecap, markerStartOfCredits, startOfIntro, startOfRecap, skipPointIntro, skipPointRecap, voiceOverEndCredits)
                    }
                    TileFormatEntity(contentId, startOfCredits, eventStage, availability, markers)
                }
                // The preview spans the last six columns, c[221] to c[226]: provider variant id,
                // type and a four-column age rating.
                val preview = if (absent(stmt, c[221]) && absent(stmt, c[222]) && absent(stmt, c[223]) && absent(stmt, c[224]) &&
                    absent(stmt, c[225]) && absent(stmt, c[226])) null else {
                    val previewProviderVariantId = if (absent(stmt, c[221])) null else stmt.getText(c[221])
                    val previewType = if (absent(stmt, c[222])) null else stmt.getText(c[222])
                    // The nested rating covers c[223] to c[226]; it can be null while the preview
                    // is not, for instance when only preview_type is set.
                    val previewAgeRating = if (absent(stmt, c[223]) && absent(stmt, c[224]) && absent(stmt, c[225]) && absent(stmt, c[226])) null else {
                        val display = if (absent(stmt, c[223])) null else stmt.getText(c[223])
                        val pictogram = if (absent(stmt, c[224])) null else stmt.getText(c[224])
                        val ratingSystemLogo = if (absent(stmt, c[225])) null else stmt.getText(c[225])
                        val ratingSystemDescription = if (absent(stmt, c[226])) null else stmt.getText(c[226])
                        AgeRatingEntity(display, pictogram, ratingSystemLogo, ratingSystemDescription)
                    }
                    PreviewEntity(previewProviderVariantId, previewType, previewAgeRating)
                }
                // Arguments are positional and in an order unrelated to TILE_NAMES, so any change
                // here has to follow TileEntity's constructor parameter by parameter.
                return TileEntity(tileId, tileAtomId, tileType, tileUpdatedAt, tileIsError, tileRenderHint, tileActions, tileTitle, tileSlug, classification, tileSectionNavigation, ottCertificate, synopsisShort, synopsisLong, channel, duration, programmeUuid, seriesUuid, providerVariantId, ageRating, tileIsKidsContent, runtime, providerId, year, rating, upcoming, episodeName, episodeTitle, number, providerSeriesId, seasonNumber, seriesId, airingType, displayStartTime, exploreEnabled, startTimeEpoch, tileTagline, tileDescription, seriesName, seasonCount, serviceKey, streamPosition, tileCatalogueType, tileColorDominant, colorUnfocus, tileColorSecondary, tileLinkId, tileLinkInfo, tileLinkIdRank, tileMaxItems, tileOrientation, tileUri, tileExternalUrl, tileImageUrl, tileItemsCount, timestamp, smartCallToAction, merlinAlternateId, genreList, tileRefreshPolicy, badging, sdFormat, hdFormat, unknownFormat, tileAssetCampaign, trailers, liveInfoDescription, liveInfoContent, medalEvent, tileScheduleInfo, boundId, unboundId, tileTileType, episodeNumber, channelType, facts, tileVersion, preview, contentExperienceFeatures, tileState, lastItemAddedTs, sampleContent, styleMap, hideOfferEnd, tellaVanId)
    }

    /** The names [readTile] reads, in the order of its column array. */
    val TILE_NAMES: Array<String> = arrayOf(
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
        "link_info_type", "link_info_group_id", "link_info_slug", "schedule_info_start", "schedule_info_end",
        "schedule_info_filter_genre_list", "tile_id", "classification", "ott_certificate", "synopsis_short",
        "synopsis_long", "programme_uuid", "series_uuid", "provider_variant_id", "runtime", "provider_id",
        "year", "rating", "upcoming", "episode_name", "episode_title", "number", "provider_series_id",
        "season_number", "series_id", "airing_type", "display_start_time", "explore_enabled",
        "start_time_epoch", "series_name", "season_count", "service_key", "stream_position", "color_unfocus",
        "timestamp", "smart_call_to_action", "merlin_alternate_id", "genre_list", "trailers",
        "live_info_description", "live_info_content", "medal_event", "bound_id", "unbound_id", "tile_type",
        "episode_number", "channel_type", "facts", "tile_version", "content_experience_features",
        "lastItemAddedTs", "sampleContent", "style_map", "hideOfferEnd", "viewing_history_id",
        "channel_name", "channel_logo_style", "channel_age_rating_display", "channel_age_rating_pictogram",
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
        "unknown_format_availability_extended_offer_end_ts", "unknown_format_availability_free_offer_end_ts",
        "unknown_format_availability_offer_stage", "unknown_format_availability_streamable",
        "unknown_format_markers_end_of_intro", "unknown_format_markers_end_of_recap",
        "unknown_format_markers_hide_skip_intro", "unknown_format_markers_hide_skip_recap",
        "unknown_format_markers_start_of_credits", "unknown_format_markers_start_of_intro",
        "unknown_format_markers_start_of_recap", "unknown_format_markers_skip_point_intro",
        "unknown_format_markers_skip_point_recap", "unknown_format_markers_voice_over_end_credits",
        "preview_providerVariantId", "preview_type", "preview_age_rating_display",
        "preview_age_rating_pictogram", "preview_age_rating_rating_system_logo",
        "preview_age_rating_rating_system_description",
    )
}
