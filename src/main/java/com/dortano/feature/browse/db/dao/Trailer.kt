/*
 * Reads tiles, rails and per-tile child rows from the browse tables, and writes the tile error
 * flag. Most reads go through the select helper, which runs named-parameter SQL in a read-only
 * transaction and maps each row. The child-table queries share byTile, which groups the mapped
 * rows into a map keyed by tile id, in first-seen order. getTilesByKey prepares its own statement
 * so it can split each joined row into a rail part and a tile part. Reads that decode encoded
 * columns use the EntityListCodec converter, which is fetched lazily from the database.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
import app.flags.TileContentPermissionsView
import browse.db.entity.ActionData
import browse.db.entity.AvailabilityItemData
import browse.db.entity.ChannelListEntry
import browse.db.entity.GenreTag
import browse.db.entity.RailEntity
import browse.db.entity.TileAdvisoryEntity
import browse.db.entity.TileAlternativeDateEntity
import browse.db.entity.TileAssetCampaignImageEntity
import browse.db.entity.TileBadgingAudioTrackEntity
import browse.db.entity.TileBadgingVideoFormat
import browse.db.entity.TileContentSegmentEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileFanCriticRatingEntity
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileImageEntity
import browse.db.entity.TilePlacementTagEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import browse.db.entity.TileSponsorEntity
import kotlin.reflect.KClass

/**
 * Room implementation of TileAggregateDao, the tile aggregate DAO. Each annotated query runs its
 * SQL with the named parameters bound in order (a list parameter as an IN list); the methods
 * without an annotation run SQL written against the schema, with every value bound. Tiles are
 * read through BrowseRows, child rows through BrowseChildRows; lists keyed by String are grouped
 * by the row's tile id, in row order.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class Trailer(
    __db: RoomDatabase,
) : TileAggregateDao() {
    private val __db: RoomDatabase = __db

    /**
     * Resolved on first use rather than at construction. checkNotNull throws IllegalStateException
     * if the database holds no EntityListCodec, which getRequiredConverters declares as required.
     */
    private val codec: EntityListCodec by lazy {
        checkNotNull(__db.getTypeConverter(EntityListCodec::class))
    }

    /** Runs [sql] with its named parameters inside a read transaction and maps every row. */
    private fun <T> select(sql: String, params: Map<String, Any?>, read: (SQLiteStatement) -> T): List<T> {
        val (text, args) = BrowseRows.named(sql, params)
        // The flags ask Room for a read-only connection inside a transaction, so all rows of one
        // call come from one consistent read.
        return performBlocking(__db, true, true) { connection -> BrowseRows.query(connection, text, args, read) }
    }

    /**
     * Resolves the tile column positions from TILE_NAMES against the statement for each row, then
     * builds the tile from those positions.
     */
    private fun selectTiles(sql: String, params: Map<String, Any?>): List<TileEntity> =
        select(sql, params) { BrowseRows.readTile(it, BrowseRows.columnsOf(it, BrowseRows.TILE_NAMES), codec) }

    /** The rows of a child table for the tiles [id], grouped by tile id. */
    private fun <T> byTile(sql: String, id: List<String>, tileId: (T) -> String, read: (BrowseRow) -> T): Map<String, List<T>> {
        // A LinkedHashMap keeps tiles in the order their first row arrives. A tile with no child
        // rows gets no key at all, not an empty list, so a lookup for it returns null.
        val result = LinkedHashMap<String, MutableList<T>>()
        // Rows of the same tile are appended in row order. For example, rows for a, b, a give a
        // mapped to the first and third rows and b mapped to the second.
        select(sql, mapOf("id" to id)) { read(BrowseRow(it)) }.forEach { result.getOrPut(tileId(it)) { ArrayList() }.add(it) }
        return result
    }

    override fun getTileIds(): List<String> = select("SELECT name FROM sqlite_master WHERE name like 'browse_%' OR name = 'my_stuff'", emptyMap()) { it.getText(0) }

    /**
     * The rail of [railId] on [pageId] (an errored rail excepted) with the tile [tileId] where the
     * rail links to it, else null.
     */
    override fun getTilesByKey(tileId: String, railId: String, pageId: String): Map<RailEntity, TileEntity?> {
        val sql = """
            SELECT rail.*, tile.*
            FROM browse_rail rail
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = rail.page_id AND tile_ref.rail_starts_at = rail.starts_at
                AND tile_ref.tile_id = ?
            LEFT JOIN browse_tile tile ON tile.tile_id = tile_ref.tile_id
            WHERE rail.rail_id = ? AND rail.page_id = ? AND rail.is_error = 0
        """
        return performBlocking(__db, true, true) { connection ->
            val stmt = connection.prepare(sql)
            try {
                // The binding order follows the placeholders: tileId in the join condition first,
                // then railId and pageId in WHERE.
                BrowseRows.bindAll(stmt, listOf(tileId, railId, pageId))
                // rail.* comes first and tile.* from its first column, tile_id (a name browse_rail
                // lacks), so each part's names are looked up in its own part only.
                val names = stmt.getColumnNames()
                // With four rail columns before tile_id, split is 4. If no tile_id column exists,
                // split is the full size and every tile index becomes -1.
                val split = names.indexOf("tile_id").let { if (it < 0) names.size else it }
                val columns = arrayOf(
                    IntArray(BrowseRows.RAIL_NAMES.size) { names.subList(0, split).indexOf(BrowseRows.RAIL_NAMES[it]) },
                    IntArray(BrowseRows.TILE_NAMES.size) { i ->
                        names.subList(split, names.size).indexOf(BrowseRows.TILE_NAMES[i]).let { if (it < 0) -1 else split + it }
                    },
                )
                val result = LinkedHashMap<RailEntity, TileEntity?>()
                while (stmt.step()) {
                    val rail = BrowseRows.readRail(stmt, columns[0], codec)
                    // When the LEFT JOIN finds no cross-reference or tile, all tile columns come
                    // back absent, so the rail maps to null instead of to a tile built from empty
                    // columns.
                    val tile = if (columns[1].all { BrowseRows.absent(stmt, it) }) null else BrowseRows.readTile(stmt, columns[1], codec)
                    // A rail keeps its first entry unless a later row carries a tile, so a null
                    // never overwrites a tile already found for an equal rail key.
                    if (tile != null || !result.containsKey(rail)) result[rail] = tile
                }
                result
            } finally {
                stmt.close()
            }
        }
    }

    override fun getTilesByIds(ids: List<String>): List<TileEntity> =
        selectTiles("SELECT * FROM browse_tile WHERE tile_id IN (:ids)", mapOf("ids" to ids))

    /** The tiles' audio tracks of unknown format, in track order. */
    protected override fun getPlaylistItemsByTileIds(id: List<String>): Map<String, List<AvailabilityItemData>> = byTile(
        "SELECT * FROM browse_tile_unknown_format_audio_track WHERE tile_id IN (:id) ORDER BY tile_id, track_index",
        id, { it.tileId },
    ) { BrowseChildRows.readUnknownTrack(it, codec) }

    /**
     * A single id is bound into the IN list, so this acts as equality. If several tiles share the
     * id, firstOrNull returns the first in result order, and the query has no ORDER BY.
     */
    override fun getTileByProviderVariantId(providerVariantId: String): TileEntity? = selectTiles(
        "SELECT * FROM browse_tile WHERE provider_variant_id IN (:providerVariantId)",
        mapOf("providerVariantId" to providerVariantId),
    ).firstOrNull()

    override fun getTileByProviderSeriesId(providerSeriesId: String): TileEntity? = selectTiles(
        "SELECT * FROM browse_tile WHERE provider_series_id IN (:providerSeriesId)",
        mapOf("providerSeriesId" to providerSeriesId),
    ).firstOrNull()

    /**
     * Runs the same query as getTileByProviderSeriesId.
     */
    override fun findTileByProviderSeriesId(providerSeriesId: String): TileEntity? = selectTiles(
        "SELECT * FROM browse_tile WHERE provider_series_id IN (:providerSeriesId)",
        mapOf("providerSeriesId" to providerSeriesId),
    ).firstOrNull()

    /**
     * Tiles that have a vertical_video_path are excluded, so a node whose only tile has one yields
     * null.
     */
    override fun getTileByNodeId(nodeId: String): TileEntity? = selectTiles(
        "SELECT * FROM browse_tile WHERE node_id = :nodeId AND vertical_video_path IS NULL",
        mapOf("nodeId" to nodeId),
    ).firstOrNull()

    /** Sets the error flag of the tiles [ids] to [forceError] (the data source's setError). */
    protected override suspend fun fetchAndStoreTiles(ids: List<String>, forceError: Boolean) {
        // Returning here means an empty list opens no write transaction and never builds an IN
        // clause with zero placeholders.
        if (ids.isEmpty()) return
        // The arguments false and true ask for a writable connection in a transaction, so the flag
        // changes for all ids together or not at all.
        performSuspending(__db, false, true) { connection ->
            BrowseRows.execute(
                connection,
                "UPDATE browse_tile SET is_error = ? WHERE tile_id IN (${BrowseRows.placeholders(ids.size)})",
                listOf<Any?>(forceError) + ids,
            )
        }
    }

    /** Each sponsor once, with the campaign images its rows carry. */
    protected override fun getTileEntriesByIds(id: List<String>): Map<TileSponsorEntity, List<TileAssetCampaignImageEntity>> {
        val result = LinkedHashMap<TileSponsorEntity, MutableList<TileAssetCampaignImageEntity>>()
        // The LEFT JOIN yields one row per sponsor image, or a single row with null image columns
        // for a sponsor without images.
        select("SELECT s.*, i.image_index, i.url, i.area FROM browse_tile_sponsor s LEFT JOIN browse_tile_sponsor_images i ON i.tile_id = s.tile_id AND i.sponsor_id = s.sponsor_id WHERE s.tile_id IN (:id)", mapOf("id" to id)) { stmt ->
            val row = BrowseRow(stmt)
            // Rows for the same sponsor share one entry because the key is the sponsor entity read
            // from each row, so merging depends on that entity's equality.
            val images = result.getOrPut(BrowseChildRows.readTileSponsor(row)) { ArrayList() }
            // A null image_index marks the no-image row, which still registers the sponsor, with
            // an empty list.
            if (!row.isNull("image_index")) images.add(BrowseChildRows.readTileCampaignImage(row))
        }
        return result
    }

    protected override fun getTileRowsByIds(id: List<String>): Map<String, List<TileContentSegmentEntity>> =
        byTile("SELECT * FROM browse_tile_content_segment WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readContentSegment(it) }

    protected override fun getTileCardsByIds(id: List<String>): Map<String, List<TileFanCriticRatingEntity>> =
        byTile("SELECT * FROM browse_tile_fan_critic_rating WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readFanCritic(it, codec) }

    protected override fun getTileFlagsByIds(id: List<String>): Map<String, List<TileHdFormatAudioTrackEntity>> =
        byTile("SELECT * FROM browse_tile_hd_format_audio_track WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readHdTrack(it, codec) }

    protected override fun getTileTitlesByIds(id: List<String>): Map<String, List<TileImageEntity>> =
        byTile("SELECT * FROM browse_tile_image WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readImage(it, codec) }

    /** At most one live details row per tile. */
    protected override fun getTileStatesByIds(id: List<String>): Map<String, TileDrareLiaEntity?> =
        select("SELECT * FROM browse_tile_live_details WHERE tile_id IN (:id)", mapOf("id" to id)) {
            // associateBy keeps the last row when a tile has several. Tiles with no row have no
            // key, so a lookup for them returns null.
            BrowseChildRows.readLiveDetails(BrowseRow(it), codec)
        }.associateBy { it.tileId }

    protected override fun getTileDetailsByIds(id: List<String>): Map<String, List<TilePlacementTagEntity>> =
        byTile("SELECT * FROM browse_tile_placement_tag WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readPlacementTag(it) }

    protected override fun getTileTagsByIds(id: List<String>): Map<String, List<TilePrivacyRestrictionEntity>> =
        byTile("SELECT * FROM browse_tile_privacy_restriction WHERE tile_id IN (:id)", id, { it.tileId }) {
            BrowseChildRows.readPrivacyRestriction(it)
        }

    protected override fun getTileMetaByIds(id: List<String>): Map<String, List<TileRefreshPolicyEventEntity>> =
        byTile("SELECT * FROM browse_tile_refresh_policy_event WHERE tile_id IN (:id)", id, { it.tileId }) {
            BrowseChildRows.readTileRefreshEvent(it)
        }

    protected override fun getTileLiveRowsByIds(id: List<String>): Map<String, List<TileAssetCampaignImageEntity>> =
        byTile("SELECT * FROM browse_tile_asset_campaign_image WHERE tile_id IN (:id)", id, { it.tileId }) {
            BrowseChildRows.readTileCampaignImage(it)
        }

    protected override fun getTileBadgesByIds(id: List<String>): Map<String, List<TileAlternativeDateEntity>> =
        byTile("SELECT * FROM browse_tile_alternative_date WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readAlternativeDate(it) }

    protected override fun getTileLabelsByIds(id: List<String>): Map<String, List<TileAdvisoryEntity>> =
        byTile("SELECT * FROM browse_tile_advisory WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readAdvisory(it, codec) }

    protected override fun getTileActionsByIds(id: List<String>): Map<String, List<TileBadgingAudioTrackEntity>> =
        byTile("SELECT * FROM browse_tile_badging_audio_track WHERE tile_id IN (:id)", id, { it.tileId }) {
            BrowseChildRows.readBadgingAudioTrack(it)
        }

    protected override fun getTileRefreshPoliciesByIds(id: List<String>): Map<String, List<TileBadgingVideoFormat>> =
        byTile("SELECT * FROM browse_tile_badging_video_format WHERE tile_id IN (:id)", id, { it.tileId }) {
            BrowseChildRows.readBadgingVideoFormat(it)
        }

    protected override fun getTileExtrasByIds(id: List<String>): Map<String, List<TileSdFormatAudioTrackEntity>> =
        byTile("SELECT * FROM browse_tile_sd_format_audio_track WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readSdTrack(it, codec) }

    protected override fun getTileAssetsByIds(id: List<String>): Map<String, List<ActionData>?> =
        byTile("SELECT * FROM browse_tile_channel_image_template WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readChannelLogo(it) }

    protected override fun getTileSlotsByIds(id: List<String>): Map<String, List<GenreTag>?> =
        byTile("SELECT * FROM browse_tile_call_to_action_set WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readCta(it, codec) }

    protected override fun getTileItemsByIds(id: List<String>): Map<String, List<ChannelListEntry>?> =
        byTile("SELECT * FROM browse_tile_channel_advisory WHERE tile_id IN (:id)", id, { it.tileId }) { BrowseChildRows.readChannelAdvisory(it, codec) }

    /** At most one permissions row per tile. */
    protected override fun getTileImagesByIds(id: List<String>): Map<String, TileContentPermissionsView?> =
        select("SELECT * FROM browse_tile_content_permissions_view WHERE tile_id IN (:id)", mapOf("id" to id)) {
            // Same as the live details query: the last row per tile wins, and a tile without a row
            // has no key.
            BrowseChildRows.readContentPermissions(BrowseRow(it))
        }.associateBy { it.tileId }

    companion object {
        /**
         * Names the converter that the lazy codec property requires the database to hold.
         */
        fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)
    }
}
