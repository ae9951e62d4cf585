/*
 * Turns the browse child tables' rows into entities and back. BrowseRow wraps a statement stepped
 * onto a result row and resolves every column by name. BrowseChildRows keeps, per table, an
 * ordered column array, a values function that lists an entity's fields in exactly that order, and
 * a reader that rebuilds the entity from a BrowseRow. Writers hand a column array and matching
 * value lists to insertRows or to the BrowseRows adapters, which bind by position, so the two
 * orders must change together. List fields travel as text through EntityListCodec, and a render
 * hint is spread over twenty prefixed columns.
 */
package com.dortano.feature.browse.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
import app.flags.RailShowAdsView
import app.flags.TileContentPermissionsView
import app.time3.DateConverter
import browse.db.entity.ActionData
import browse.db.entity.ActionsEntity
import browse.db.entity.AvailabilityItemData
import browse.db.entity.BehaviourEntity
import browse.db.entity.ChannelListEntry
import browse.db.entity.GenreTag
import browse.db.entity.LabelParametersEntity
import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileAdvisoryEntity
import browse.db.entity.TileAdvisoryTermsEntity
import browse.db.entity.TileAlternativeDateEntity
import browse.db.entity.TileAssetCampaignImageEntity
import browse.db.entity.TileBadgingAudioTrackEntity
import browse.db.entity.TileBadgingVideoFormat
import browse.db.entity.TileChannelAdvisoryTermsEntity
import browse.db.entity.TileContentSegmentEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TileFanCriticRatingEntity
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileImageEntity
import browse.db.entity.TileLookaheadEntity
import browse.db.entity.TilePlacementTagEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import browse.db.entity.TileSponsorEntity
import browse.db.entity.TtlEntity

/**
 * Reads the current row of a statement by column name. A column the selection lacks reads as
 * NULL for the nullable getters; the non-null getters throw for it, as Room's
 * getColumnIndexOrThrow does.
 */
internal class BrowseRow(val stmt: SQLiteStatement) {
    /**
     * The names come from the statement, not the current row, so the list stays right however
     * often the statement steps. Every lookup below searches it by exact, case-sensitive name.
     */
    private val names: List<String> = stmt.getColumnNames()

    /**
     * Gives -1 for a column the selection lacks; if a name appears twice, the first occurrence
     * wins.
     */
    fun index(name: String): Int = names.indexOf(name)

    private fun required(name: String): Int {
        val i = names.indexOf(name)
        // The message lists the selection's columns, so a misspelled name or a query missing a
        // column shows at once what was selected.
        require(i >= 0) { "column '$name' does not exist. Available columns: $names" }
        return i
    }

    /**
     * An absent column counts as NULL, which lets the nullable getters and renderHint read queries
     * that select only part of a table.
     */
    fun isNull(name: String): Boolean = index(name).let { it < 0 || stmt.isNull(it) }

    fun text(name: String): String = stmt.getText(required(name))

    /**
     * isNull has already ruled out a missing column, so index(name) is non-negative when getText
     * runs.
     */
    fun textOrNull(name: String): String? = if (isNull(name)) null else stmt.getText(index(name))

    fun long(name: String): Long = stmt.getLong(required(name))

    fun longOrNull(name: String): Long? = if (isNull(name)) null else stmt.getLong(index(name))

    /**
     * Narrows with toInt, which keeps the low 32 bits: a stored 4294967301 reads as 5.
     */
    fun int(name: String): Int = long(name).toInt()

    fun intOrNull(name: String): Int? = longOrNull(name)?.toInt()

    /**
     * Any non-zero integer reads as true, so a stored 2 gives true just as 1 does.
     */
    fun bool(name: String): Boolean = long(name) != 0L

    fun boolOrNull(name: String): Boolean? = longOrNull(name)?.let { it != 0L }

    /** The render hint stored under [prefix]; null when all its columns are NULL. */
    fun renderHint(prefix: String = "render_hint_"): RenderHintEntity? {
        // A hint written as null leaves all twenty columns NULL and so comes back as null. A hint
        // with even one field set comes back as an entity with the rest null.
        if (BrowseChildRows.RENDER_HINT_SUFFIXES.all { isNull(prefix + it) }) return null
        // The arguments are positional and follow RENDER_HINT_SUFFIXES order, which
        // renderHintValues also follows; reordering one of the three without the others puts
        // values into the wrong fields.
        return RenderHintEntity(
            textOrNull(prefix + "orientation"), textOrNull(prefix + "template"), textOrNull(prefix + "group_template"),
            textOrNull(prefix + "sub_template"), boolOrNull(prefix + "view_all"), boolOrNull(prefix + "hide_title"),
            boolOrNull(prefix + "hide_logo"), boolOrNull(prefix + "sort"), boolOrNull(prefix + "autoplay"),
            boolOrNull(prefix + "show_if_kids_profile"), boolOrNull(prefix + "interaction"),
            boolOrNull(prefix + "secondary_navigation"), boolOrNull(prefix + "numbered_rail"), textOrNull(prefix + "style"),
            textOrNull(prefix + "title"), textOrNull(prefix + "eyebrow"), textOrNull(prefix + "tile_metadata_area"),
            textOrNull(prefix + "cta_set"), textOrNull(prefix + "context_menu_cta_set"), textOrNull(prefix + "image_template"),
        )
    }
}

/**
 * Column lists, value lists and row readers of the browse child tables (one row per list item of
 * a tile or rail), as BrowseDaoImpl writes them and Trailer and BrowseRailDao read them back.
 */
internal object BrowseChildRows {

    /**
     * This is the one order of the render hint's columns: withRenderHint names them,
     * renderHintValues fills them and BrowseRow.renderHint reads them, so a new hint field goes
     * into all three at the same position.
     */
    val RENDER_HINT_SUFFIXES: Array<String> = arrayOf(
        "orientation", "template", "group_template", "sub_template", "view_all", "hide_title", "hide_logo", "sort",
        "autoplay", "show_if_kids_profile", "interaction", "secondary_navigation", "numbered_rail", "style", "title",
        "eyebrow", "tile_metadata_area", "cta_set", "context_menu_cta_set", "image_template",
    )

    /** The render hint's values in [RENDER_HINT_SUFFIXES] order (all NULL for no hint). */
    fun renderHintValues(hint: RenderHintEntity?): List<Any?> = listOf(
        hint?.orientation, hint?.template, hint?.groupTemplate, hint?.subTemplate, hint?.viewAll, hint?.hideTitle,
        hint?.hideLogo, hint?.sort, hint?.autoplay, hint?.showIfKidsProfile, hint?.interaction,
        hint?.secondaryNavigation, hint?.numberedRail, hint?.style, hint?.title, hint?.eyebrow, hint?.tileMetadataArea,
        hint?.ctaSet, hint?.contextMenuCtaSet, hint?.imageTemplate,
    )

    /**
     * Puts the given head columns first, then the twenty prefixed hint columns:
     * withRenderHint("a") gives 21 names, running from "a" and "render_hint_orientation" to
     * "render_hint_image_template".
     */
    private fun withRenderHint(vararg head: String): Array<String> =
        arrayOf(*head) + RENDER_HINT_SUFFIXES.map { "render_hint_$it" }

    /**
     * Inserts every row of [rows] into [table] through one prepared statement (conflict action
     * ABORT); an empty list runs nothing.
     */
    fun insertRows(connection: SQLiteConnection, table: String, columns: Array<String>, rows: List<List<Any?>>) {
        if (rows.isEmpty()) return
        // One statement, built from the table and column names, serves the whole list and is
        // reused for each row.
        val stmt = connection.prepare(BrowseRows.insertSql(table, columns))
        try {
            rows.forEach { row ->
                stmt.reset()
                // reset lets the finished statement run again, and clearing the bindings keeps a
                // value from the previous row from staying bound in a parameter this row does not
                // set.
                stmt.clearBindings()
                BrowseRows.bindAll(stmt, row)
                // A constraint violation throws here. Rows stepped before it stay in the caller's
                // transaction, which decides whether they are kept.
                stmt.step()
            }
        } finally {
            // Runs on success and failure alike, so the prepared statement is released even when a
            // row fails.
            stmt.close()
        }
    }

    // browse_tile_advisory and browse_tile_channel_advisory share one shape.
    val ADVISORY_COLUMNS = arrayOf("tile_id", "advisory_index", "id", "pictogram", "rank", "terms", "group")

    /**
     * The values follow ADVISORY_COLUMNS. The terms list is stored as one encoded text value, and
     * null terms stay NULL.
     */
    fun advisoryValues(e: TileAdvisoryEntity, codec: EntityListCodec): List<Any?> =
        listOf(e.tileId, e.index, e.id, e.pictogram, e.rank, e.terms?.let { codec.encodeTileAdvisoryTermsList(it) }, e.group)

    /**
     * Reads by column name, so its arguments need not follow ADVISORY_COLUMNS order: here rank
     * comes before group and terms.
     */
    fun readAdvisory(r: BrowseRow, codec: EntityListCodec) = TileAdvisoryEntity(
        r.text("tile_id"), r.int("advisory_index"), r.textOrNull("id"), r.textOrNull("pictogram"), r.intOrNull("rank"),
        r.intOrNull("group"), r.textOrNull("terms")?.let { codec.decodeTileAdvisoryTermsList(it) },
    )

    /** Channel advisory terms have the advisory terms' two fields and are stored in their form. */
    fun channelAdvisoryValues(e: ChannelListEntry, codec: EntityListCodec): List<Any?> = listOf(
        e.tileId, e.entryIndex, e.id, e.pictogram, e.rank,
        e.terms?.let { terms -> codec.encodeTileAdvisoryTermsList(terms.map { TileAdvisoryTermsEntity(it.abbreviation, it.description) }) },
        e.group,
    )

    /**
     * The stored terms decode as advisory terms and are mapped field by field to channel terms,
     * the reverse of channelAdvisoryValues. An entry with null terms stays null.
     */
    fun readChannelAdvisory(r: BrowseRow, codec: EntityListCodec) = ChannelListEntry(
        r.text("tile_id"), r.int("advisory_index"), r.textOrNull("id"), r.textOrNull("pictogram"), r.intOrNull("group"),
        r.intOrNull("rank"),
        r.textOrNull("terms")?.let { json -> codec.decodeTileAdvisoryTermsList(json).map { TileChannelAdvisoryTermsEntity(it.abbreviation, it.description) } },
    )

    /**
     * Ten head columns, twenty render hint columns and thirteen behaviour columns make 43 in all.
     * ctaValues builds its list from the same three blocks in the same order.
     */
    val CTA_COLUMNS: Array<String> = withRenderHint(
        "tile_id", "feature", "action_index", "code", "selected", "parent_behaviour", "accessibilityLabelKey", "label_key",
        "label_parameters_episode_number", "label_parameters_season_number",
    ) + arrayOf(
        "behaviour_action", "behaviour_type", "behaviour_uuid", "behaviour_id", "behaviour_pvid", "behaviour_slug",
        "behaviour_path", "behaviour_tile_id", "behaviour_provider_series_id", "behaviour_service_key",
        "behaviour_stream_position", "behaviour_required_account_segments", "behaviour_required_content_segments",
    )

    /**
     * Joins the head values, the hint's twenty values and the behaviour values in CTA_COLUMNS
     * order, with the entity's assetType filling the behaviour columns. The two segment lists are
     * stored as encoded text.
     */
    fun ctaValues(e: GenreTag, codec: EntityListCodec): List<Any?> = listOf<Any?>(
        e.tileId, e.feature, e.index, e.code, e.selected, e.parentBehaviour, e.accessibilityLabelKey, e.labelKey,
        e.labelParameters?.episodeNumber, e.labelParameters?.seasonNumber,
    ) + renderHintValues(e.renderHint) + e.assetType.let { b ->
        listOf(
            b.action, b.type, b.uuid, b.id, b.pvid, b.slug, b.path, b.tileId, b.providerSeriesId, b.serviceKey, b.streamPosition,
            b.requiredAccountSegments?.let { codec.encodeStringList(it) }, b.requiredContentSegments?.let { codec.encodeStringList(it) },
        )
    }

    /**
     * labelParameters is null only when both label columns are NULL; a row with one of them set
     * gives an entity whose other field is null. assetType is always built, and the required
     * getters throw if the selection lacks tile_id, feature, action_index, code or
     * behaviour_action.
     */
    fun readCta(r: BrowseRow, codec: EntityListCodec) = GenreTag(
        tileId = r.text("tile_id"),
        feature = r.text("feature"),
        index = r.int("action_index"),
        code = r.text("code"),
        selected = r.boolOrNull("selected"),
        parentBehaviour = r.boolOrNull("parent_behaviour"),
        accessibilityLabelKey = r.textOrNull("accessibilityLabelKey"),
        labelKey = r.textOrNull("label_key"),
        labelParameters = if (r.isNull("label_parameters_episode_number") && r.isNull("label_parameters_season_number")) null
        else LabelParametersEntity(r.textOrNull("label_parameters_episode_number"), r.textOrNull("label_parameters_season_number")),
        renderHint = r.renderHint(),
        assetType = BehaviourEntity(
            r.text("behaviour_action"), r.textOrNull("behaviour_type"), r.textOrNull("behaviour_uuid"), r.textOrNull("behaviour_id"),
            r.textOrNull("behaviour_pvid"), r.textOrNull("behaviour_slug"), r.textOrNull("behaviour_path"),
            r.textOrNull("behaviour_tile_id"), r.textOrNull("behaviour_provider_series_id"), r.textOrNull("behaviour_service_key"),
            r.longOrNull("behaviour_stream_position"),
            r.textOrNull("behaviour_required_account_segments")?.let { codec.decodeStringList(it) },
            r.textOrNull("behaviour_required_content_segments")?.let { codec.decodeStringList(it) },
        ),
    )

    val FAN_CRITIC_COLUMNS = arrayOf("tile_id", "rating_index", "source", "fan_score", "critic_score", "tags")

    /**
     * The tags list is stored as one encoded text value; the source and scores go in as they are.
     */
    fun fanCriticValues(e: TileFanCriticRatingEntity, codec: EntityListCodec): List<Any?> =
        listOf(e.tileId, e.index, e.source, e.fanScore, e.criticScore, e.tags?.let { codec.encodeStringList(it) })

    fun readFanCritic(r: BrowseRow, codec: EntityListCodec) = TileFanCriticRatingEntity(
        r.text("tile_id"), r.int("rating_index"), r.textOrNull("source"), r.intOrNull("fan_score"), r.intOrNull("critic_score"),
        r.textOrNull("tags")?.let { codec.decodeStringList(it) },
    )

    // The SD, HD and unknown-format audio track tables share one shape.
    val AUDIO_TRACK_COLUMNS = arrayOf("tile_id", "track_index", "language", "formats")

    /**
     * Takes the fields instead of an entity, so the SD, HD and unknown-format track types, each a
     * separate class, share one writer.
     */
    fun audioTrackValues(tileId: String, index: Int, language: String?, formats: List<String>?, codec: EntityListCodec): List<Any?> =
        listOf(tileId, index, language, formats?.let { codec.encodeStringList(it) })

    fun readSdTrack(r: BrowseRow, codec: EntityListCodec) = TileSdFormatAudioTrackEntity(
        r.text("tile_id"), r.int("track_index"), r.textOrNull("language"), r.textOrNull("formats")?.let { codec.decodeStringList(it) },
    )

    fun readHdTrack(r: BrowseRow, codec: EntityListCodec) = TileHdFormatAudioTrackEntity(
        r.text("tile_id"), r.int("track_index"), r.textOrNull("language"), r.textOrNull("formats")?.let { codec.decodeStringList(it) },
    )

    /**
     * Unknown-format tracks come back as AvailabilityItemData, built from the same four columns as
     * the SD and HD readers.
     */
    fun readUnknownTrack(r: BrowseRow, codec: EntityListCodec) = AvailabilityItemData(
        r.text("tile_id"), r.int("track_index"), r.textOrNull("language"), r.textOrNull("formats")?.let { codec.decodeStringList(it) },
    )

    /**
     * Six head columns, then the twenty hint columns, then types_used last: 27 in all, matching
     * imageValues.
     */
    val IMAGE_COLUMNS: Array<String> =
        withRenderHint("tile_id", "image_index", "type", "url", "area", "area_option") + arrayOf("types_used")

    fun imageValues(e: TileImageEntity, codec: EntityListCodec): List<Any?> =
        listOf<Any?>(e.tileId, e.index, e.type, e.url, e.area, e.areaOption) + renderHintValues(e.renderHint) +
            listOf(e.typesUsed?.let { codec.encodeStringList(it) })

    /**
     * type is read as required text, unlike url and the area columns, which may be NULL.
     */
    fun readImage(r: BrowseRow, codec: EntityListCodec) = TileImageEntity(
        r.text("tile_id"), r.int("image_index"), r.text("type"), r.textOrNull("url"), r.textOrNull("area"),
        r.textOrNull("area_option"), r.renderHint(), r.textOrNull("types_used")?.let { codec.decodeStringList(it) },
    )

    val LOOKAHEAD_COLUMNS = arrayOf("tile_id", "title", "event_stage", "display_start_time", "genre_list")

    /**
     * The entity's id fills the tile_id column, and readLookahead passes tile_id back as the first
     * argument. The genre list goes through the device-list codec in both directions.
     */
    fun lookaheadValues(e: TileLookaheadEntity, codec: EntityListCodec): List<Any?> =
        listOf(e.id, e.title, e.eventStage, e.displayStartTime, e.genreList?.let { codec.encodeDeviceList(it) })

    fun readLookahead(r: BrowseRow, codec: EntityListCodec) = TileLookaheadEntity(
        r.text("tile_id"), r.textOrNull("title"), r.textOrNull("event_stage"), r.longOrNull("display_start_time"),
        r.textOrNull("genre_list")?.let { codec.decodeDeviceList(it) },
    )

    val LIVE_DETAILS_COLUMNS = arrayOf(
        "tile_id", "itemCycleLengthSeconds", "items", "updated_at", "refresh_policy_cooldown", "refresh_policy_ttl_value",
        "refresh_policy_ttl_type", "actions_expand", "actions_refresh", "actions_open",
    )

    /**
     * The nested refresh policy, its ttl and the actions are flattened into columns; a null level
     * writes NULL into every column beneath it.
     */
    fun liveDetailsValues(e: TileDrareLiaEntity, codec: EntityListCodec): List<Any?> = listOf(
        e.tileId, e.itemCycleLengthSeconds, e.items?.let { codec.encodeLocalList(it) }, e.updatedAt,
        e.refreshPolicy?.cooldown, e.refreshPolicy?.ttl?.value, e.refreshPolicy?.ttl?.type,
        e.actions?.expand, e.actions?.refresh, e.actions?.open,
    )

    /**
     * Rebuilds the nested levels from NULL patterns. The policy is null only when the cooldown and
     * both ttl columns are NULL, and the ttl is null only when both ttl columns are. Once either
     * ttl column is set, both are read with the required getters. So a set cooldown with both ttl
     * columns NULL gives a policy with that cooldown and no ttl. Durations and updated_at pass
     * through DateConverter's millis converters.
     */
    fun readLiveDetails(r: BrowseRow, codec: EntityListCodec) = TileDrareLiaEntity(
        tileId = r.text("tile_id"),
        itemCycleLengthSeconds = r.intOrNull("itemCycleLengthSeconds"),
        items = r.textOrNull("items")?.let { codec.decodeLocalList(it) },
        refreshPolicy = if (r.isNull("refresh_policy_cooldown") && r.isNull("refresh_policy_ttl_value") && r.isNull("refresh_policy_ttl_type")) null
        else RefreshPolicyEntity(
            r.longOrNull("refresh_policy_cooldown")?.let { DateConverter.millisToDuration(it) },
            if (r.isNull("refresh_policy_ttl_value") && r.isNull("refresh_policy_ttl_type")) null
            else TtlEntity(DateConverter.millisToDuration(r.long("refresh_policy_ttl_value")), r.text("refresh_policy_ttl_type")),
        ),
        actions = if (r.isNull("actions_expand") && r.isNull("actions_refresh") && r.isNull("actions_open")) null
        else ActionsEntity(r.textOrNull("actions_expand"), r.textOrNull("actions_refresh"), r.textOrNull("actions_open")),
        updatedAt = r.longOrNull("updated_at")?.let { DateConverter.millisToInstant(it) },
    )

    // Readers of the narrow child rows the existing inserters write.
    fun readContentSegment(r: BrowseRow) = TileContentSegmentEntity(r.text("tile_id"), r.int("segment_index"), r.text("value"))

    fun readPrivacyRestriction(r: BrowseRow) =
        TilePrivacyRestrictionEntity(r.text("tile_id"), r.int("restriction_index"), r.text("value"))

    fun readTileRefreshEvent(r: BrowseRow) = TileRefreshPolicyEventEntity(r.text("tile_id"), r.int("event_index"), r.text("value"))

    /**
     * primary is nullable here, so a NULL flag stays null rather than reading as false.
     */
    fun readPlacementTag(r: BrowseRow) =
        TilePlacementTagEntity(r.text("tile_id"), r.int("tag_index"), r.textOrNull("value"), r.boolOrNull("primary"))

    fun readTileCampaignImage(r: BrowseRow) = TileAssetCampaignImageEntity(
        r.text("tile_id"), r.int("image_index"), r.text("type"), r.textOrNull("url"), r.textOrNull("area"),
    )

    fun readAlternativeDate(r: BrowseRow) = TileAlternativeDateEntity(
        r.text("tile_id"), r.int("date_index"), r.textOrNull("value"), r.textOrNull("date_type"), r.textOrNull("type"),
    )

    fun readBadgingAudioTrack(r: BrowseRow) = TileBadgingAudioTrackEntity(r.text("tile_id"), r.int("track_index"), r.text("value"))

    /**
     * Unlike the badging audio tracks, a video format's value may be NULL.
     */
    fun readBadgingVideoFormat(r: BrowseRow) = TileBadgingVideoFormat(r.text("tile_id"), r.int("track_index"), r.textOrNull("value"))

    fun readChannelLogo(r: BrowseRow) = ActionData(r.text("tile_id"), r.int("template_index"), r.textOrNull("type"), r.textOrNull("template"))

    fun readTileSponsor(r: BrowseRow) = TileSponsorEntity(
        r.text("tile_id"), r.text("sponsor_id"), r.textOrNull("type"), r.textOrNull("name"), r.textOrNull("title"),
        r.textOrNull("campaign_tracking_id"), r.longOrNull("created_date"), r.textOrNull("pixel_free_wheel_url"),
        r.textOrNull("pixel_third_party_url"),
    )

    /**
     * The flag is read with the required getter, so the selection must include it; any non-zero
     * value means permission.
     */
    fun readContentPermissions(r: BrowseRow) = TileContentPermissionsView(r.text("tile_id"), r.bool("has_content_permission"))

    fun readShowAds(r: BrowseRow) = RailShowAdsView(r.text("rail_id"), r.text("page_id"), r.bool("show_rail_ads"))

    /**
     * The rail child rows carry their rail's start time, stored as an integer, as part of the rail
     * key (rail, page, start) that BrowseDaoImpl's deletes match on.
     */
    private fun startsAt(r: BrowseRow, name: String) = DateConverter.millisToInstant(r.long(name))

    fun readRailRefreshEvent(r: BrowseRow) = RailRefreshPolicyEventEntity(
        r.text("rail_id"), r.int("event_index"), r.text("page_id"), r.text("value"), startsAt(r, "rail_starts_at"),
    )

    fun readRailContentSegment(r: BrowseRow) = RailContentSegmentEntity(
        r.text("rail_id"), r.text("page_id"), r.int("segment_index"), r.text("value"), startsAt(r, "rail_starts_at"),
    )

    fun readRailImage(r: BrowseRow) = RailImageEntity(
        r.text("rail_id"), r.int("image_index"), r.text("page_id"), r.text("type"), r.text("url"), r.textOrNull("area"),
        startsAt(r, "rail_starts_at"),
    )

    fun readRailPrivacyRestriction(r: BrowseRow) = RailPrivacyRestrictionEntity(
        r.text("rail_id"), r.int("restriction_index"), r.text("page_id"), r.text("value"), startsAt(r, "rail_starts_at"),
    )

    fun readRailCampaignImage(r: BrowseRow) = RailAssetCampaignImageEntity(
        r.text("page_id"), r.text("rail_id"), r.int("image_index"), r.text("type"), r.textOrNull("url"), r.textOrNull("area"),
        startsAt(r, "rail_starts_at"),
    )

    fun readRailSponsor(r: BrowseRow) = RailSponsorEntity(
        r.text("rail_id"), r.text("page_id"), r.text("sponsor_id"), r.text("type"), r.textOrNull("name"), r.textOrNull("title"),
        r.textOrNull("campaign_tracking_id"), r.longOrNull("created_date"), r.textOrNull("pixel_free_wheel_url"),
        r.textOrNull("pixel_third_party_url"), startsAt(r, "rail_starts_at"),
    )

    /**
     * Sponsor images take their start time from sponsor_starts_at, not from rail_starts_at as the
     * other rail readers do.
     */
    fun readRailSponsorImage(r: BrowseRow) = RailSponsorImageEntity(
        r.text("rail_id"), r.text("page_id"), r.text("sponsor_id"), r.text("type"), r.text("url"), r.textOrNull("area"),
        startsAt(r, "sponsor_starts_at"),
    )
}
