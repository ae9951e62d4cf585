/*
 * Backs BrowseDao's abstract single-table steps with SQL on Room's connection API. The fields
 * build, once per DAO, upsert adapters for the wide page, rail, tile, lookahead and live details
 * rows, each keyed by its primary-key columns, plus one inserter per narrow child table. The wider
 * child tables go through BrowseChildRows' column and value lists. Each child table gets a delete
 * by its owner's key and an insert, so a tile's or rail's list can be replaced whole. The public
 * overrides call BrowseDao's own implementation through super inside write or
 * performInTransactionSuspending, so the many small writes it makes join that outer transaction.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.sqlite.SQLiteConnection
import app.browse.converter.EntityListCodec
import app.entity.input.PageEntityInput
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import browse.db.entity.AvailabilityItemData
import browse.db.entity.BrowsePage
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.ChannelListEntry
import browse.db.entity.Genre
import browse.db.entity.GenreTag
import browse.db.entity.PageRefreshPolicyEvent
import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity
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
import browse.db.entity.TileLookaheadEntity
import browse.db.entity.TilePlacementTagEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import browse.db.entity.TileSponsorEntity
import browse.db.entity.TileSponsorImageEntity
import browse.db.entity.TileStubEntity
import crossref.PageRailCrossRef
import crossref.RailTileCrossRef
import crossref.RailTileLookaheadsCrossRef
import java.time.Duration
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Room implementation of BrowseDao. Every write runs through Room's connection in a transaction;
 * the narrow child rows go through the *Inserter adapters, the wide page, rail and tile rows
 * through BrowseRows, the other child rows through BrowseChildRows. The composite writes of
 * BrowseDao (saveTile, saveRail…, updatePage, clearCache, deleteExpiredRows) each run in one
 * transaction, so a reader never sees half a page. Every value is a bound parameter.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BrowseDaoImpl(
    __db: RoomDatabase,
) : BrowseDao() {
    /**
     * The constructor parameter only seeds this field; every call below goes through the field.
     */
    private val __db: RoomDatabase = __db

    private val codec: EntityListCodec by lazy {
        // Looked up on first use rather than in the constructor. checkNotNull throws
        // IllegalStateException when the database has no EntityListCodec registered, which
        // getRequiredConverters asks Room to provide.
        checkNotNull(__db.getTypeConverter(EntityListCodec::class))
    }

    /**
     * Room's EntityUpsertAdapter tries the insert first and, on a unique-key conflict, runs the
     * update instead, so an existing row is updated in place, never deleted and reinserted.
     */
    private val stubTileUpsert = EntityUpsertAdapter(TileInserter(), TileUpdater())
    /**
     * Inserts through the generated inserter but updates through a BrowseRows adapter over
     * PAGE_COLUMNS keyed by page_id. Because it is an update, it leaves the page's cascading child
     * rows in place.
     */
    private val pageUpsert: EntityUpsertAdapter<BrowsePage> =
        EntityUpsertAdapter(
            BrowsePageInserter(),
            BrowseRows.updateAdapter("browse_page", BrowseRows.PAGE_COLUMNS, arrayOf("page_id")) { BrowseRows.pageValues(it) },
        )
    /**
     * Keyed by rail, page and start time. Rail r on page p at two start times is two rows, and
     * saving it again at the first time updates only that row.
     */
    private val railUpsert: EntityUpsertAdapter<RailEntity> = BrowseRows.upsertAdapter(
        "browse_rail", BrowseRows.RAIL_COLUMNS, arrayOf("rail_id", "page_id", "starts_at"),
    ) { BrowseRows.railValues(it, codec) }
    /**
     * Keyed by tile_id alone, so a tile shown on several rails is one row; which rails show it
     * lives in browse_rail_tile_cross_ref.
     */
    private val tileUpsert: EntityUpsertAdapter<TileEntity> =
        BrowseRows.upsertAdapter("browse_tile", BrowseRows.TILE_COLUMNS, arrayOf("tile_id")) { BrowseRows.tileValues(it, codec) }
    /**
     * Both this and the live details adapter key on tile_id, so each tile has at most one
     * lookahead row and one live details row, and saving again updates it.
     */
    private val lookaheadUpsert: EntityUpsertAdapter<TileLookaheadEntity> = BrowseRows.upsertAdapter(
        "browse_tile_lookahead", BrowseChildRows.LOOKAHEAD_COLUMNS, arrayOf("tile_id"),
    ) { BrowseChildRows.lookaheadValues(it, codec) }
    private val liveDetailsUpsert: EntityUpsertAdapter<TileDrareLiaEntity> = BrowseRows.upsertAdapter(
        "browse_tile_live_details", BrowseChildRows.LIVE_DETAILS_COLUMNS, arrayOf("tile_id"),
    ) { BrowseChildRows.liveDetailsValues(it, codec) }

    /**
     * The child-table inserters are built once with the DAO and reused by every write.
     */
    private val pageAssetInserter = BrowsePageAssetCampaignImageInserter()
    private val pageEventInserter = PageRefreshPolicyEventInserter()
    private val pageRailInserter = PageRailCrossRefInserter()
    private val railCampaignImageInserter = RailAssetCampaignImageInserter()
    private val railEventInserter = RailRefreshPolicyEventInserter()
    private val railRestrictionInserter = RailPrivacyRestrictionInserter()
    private val railImageInserter = RailImageInserter()
    private val railSegmentInserter = RailContentSegmentInserter()
    private val railSponsorInserter = RailSponsorInserter()
    private val railSponsorImageInserter = RailSponsorImageInserter()
    private val railTileInserter = RailTileCrossRefInserter()
    private val railLookaheadInserter = RailTileLookaheadCrossRefInserter()
    private val tileRestrictionInserter = TilePrivacyRestrictionInserter()
    private val tilePlacementTagInserter = TilePlacementTagInserter()
    private val tileAlternativeDateInserter = TileAlternativeDateInserter()
    private val tileAudioTrackInserter = TileBadgingAudioTrackInserter()
    private val tileVideoFormatInserter = TileBadgingVideoFormatInserter()
    private val tileLogoInserter = TileChannelImageTemplateInserter()
    private val tileSegmentInserter = TileContentSegmentInserter()
    private val tileEventInserter = TileRefreshPolicyEventInserter()
    private val tileCampaignImageInserter = TileAssetCampaignImageInserter()
    private val tileSponsorInserter = BrowseTileSponsorInserter()
    private val tileSponsorImageInserter = BrowseTileSponsorImageInserter()

    /** Runs [block] on a writable connection inside a transaction. */
    private fun <R> write(block: (SQLiteConnection) -> R): R = performBlocking(__db, false, true, block)

    /** Runs one write statement with [args] bound in order. */
    private fun execute(sql: String, vararg args: Any?): Unit = write { BrowseRows.execute(it, sql, args.toList()) }

    /**
     * Skips an empty list, so no transaction is opened when there is nothing to insert.
     */
    private fun <T> insert(adapter: EntityInsertAdapter<T>, entities: List<T>) {
        if (entities.isNotEmpty()) write { adapter.insert(it, entities) }
    }

    private fun insertRows(table: String, columns: Array<String>, rows: List<List<Any?>>) {
        // Makes the same empty check as insert. BrowseChildRows.insertRows checks again, but this
        // check saves opening the transaction.
        if (rows.isNotEmpty()) write { BrowseChildRows.insertRows(it, table, columns, rows) }
    }

    /** The rail key of the rail child tables: rail, page and start time. */
    private fun deleteByRail(table: String, railId: String, pageId: String, railStartsAt: Instant) =
        execute("DELETE FROM `$table` WHERE rail_id = ? AND page_id = ? AND rail_starts_at = ?", railId, pageId, railStartsAt)

    /**
     * The table name is spliced into the SQL, and every call here passes a literal; the tile id is
     * bound.
     */
    private fun deleteByTile(table: String, tileId: String) = execute("DELETE FROM `$table` WHERE tile_id = ?", tileId)

    // Tiles

    protected override fun insertTileLookahead(entity: TileLookaheadEntity): Unit = write { lookaheadUpsert.upsert(it, entity) }

    /** Called for a tile saved without live details, so its stored live details go. */
    public override fun deleteTile(tileId: String): Unit = deleteByTile("browse_tile_live_details", tileId)

    /**
     * Removes only this rail's link row. The tile row itself stays until deleteExpiredTiles finds
     * no rail linking it.
     */
    protected override fun unlinkTileFromRail(tileId: String, railId: String): Unit =
        execute("DELETE FROM browse_rail_tile_cross_ref WHERE tile_id = ? AND rail_id = ?", tileId, railId)

    public override fun insertStubTiles(entities: List<TileStubEntity>) {
        // Writes the whole batch in one write, and skips it when the list is empty.
        if (entities.isNotEmpty()) write { stubTileUpsert.upsert(it, entities) }
    }

    /**
     * An existing tile is updated in place, so its child rows survive; replacing them is left to
     * the paired delete and insert calls.
     */
    protected override fun insertTileEntity(entity: TileEntity): Unit = write { tileUpsert.upsert(it, entity) }

    protected override fun clearTiles(): Unit = execute("DELETE FROM browse_tile")

    /**
     * From here on, the method names need not match their tables. Each delete and insert works on
     * the table its SQL or entity type shows: the offers pair handles privacy restriction rows,
     * the credits pair placement tags, and so on.
     */
    protected override fun deleteTileOffers(tileId: String): Unit = deleteByTile("browse_tile_privacy_restriction", tileId)

    protected override fun insertTileOffers(entities: List<TilePrivacyRestrictionEntity>): Unit =
        insert(tileRestrictionInserter, entities)

    protected override fun deleteTileCredits(tileId: String): Unit = deleteByTile("browse_tile_placement_tag", tileId)

    protected override fun insertTileCredits(entities: List<TilePlacementTagEntity>): Unit = insert(tilePlacementTagInserter, entities)

    protected override fun deleteTileEntities(tileId: String): Unit = deleteByTile("browse_tile_advisory", tileId)

    /**
     * Advisory rows carry an encoded terms list, so they are built as value lists. The rows are
     * mapped before write is called, so the codec runs outside the transaction.
     */
    protected override fun insertTileEntities(entities: List<TileAdvisoryEntity>): Unit = insertRows(
        "browse_tile_advisory", BrowseChildRows.ADVISORY_COLUMNS, entities.map { BrowseChildRows.advisoryValues(it, codec) },
    )

    protected override fun deleteTileAssets(tileId: String): Unit = deleteByTile("browse_tile_alternative_date", tileId)

    protected override fun insertTileAssets(entities: List<TileAlternativeDateEntity>): Unit =
        insert(tileAlternativeDateInserter, entities)

    protected override fun deleteTileAudioTracks(tileId: String): Unit = deleteByTile("browse_tile_badging_audio_track", tileId)

    protected override fun deleteTileVideoFormats(tileId: String): Unit = deleteByTile("browse_tile_badging_video_format", tileId)

    protected override fun insertTileAudioAndVideo(
        audioTrackEntities: List<TileBadgingAudioTrackEntity>,
        videoFormatEntities: List<TileBadgingVideoFormat>,
    ): Unit = write {
        // Both lists go in within one write, so either both commit or neither. Empty lists are
        // passed to the inserters as they are.
        tileAudioTrackInserter.insert(it, audioTrackEntities)
        tileVideoFormatInserter.insert(it, videoFormatEntities)
    }

    protected override fun deleteTileAdvisories(tileId: String): Unit = deleteByTile("browse_tile_channel_advisory", tileId)

    protected override fun deleteTileLogos(tileId: String): Unit = deleteByTile("browse_tile_channel_image_template", tileId)

    protected override fun insertTileAdvisoryAndLogos(
        advisoryEntities: List<ChannelListEntry>,
        imageTemplateEntities: List<Genre>,
    ): Unit = write {
        // Channel advisory rows use the tile advisory column list, and channelAdvisoryValues fills
        // it in the same order.
        BrowseChildRows.insertRows(
            it, "browse_tile_channel_advisory", BrowseChildRows.ADVISORY_COLUMNS,
            advisoryEntities.map { entry -> BrowseChildRows.channelAdvisoryValues(entry, codec) },
        )
        // Written after the advisories on the same connection, inside the same transaction.
        tileLogoInserter.insert(it, imageTemplateEntities)
    }

    protected override fun deleteTileSubtitles(tileId: String): Unit = deleteByTile("browse_tile_call_to_action_set", tileId)

    /**
     * The CTA rows run to 43 columns, render hint and behaviour included, so they go through
     * BrowseChildRows rather than an inserter.
     */
    protected override fun insertTileSubtitles(entities: List<GenreTag>): Unit = insertRows(
        "browse_tile_call_to_action_set", BrowseChildRows.CTA_COLUMNS, entities.map { BrowseChildRows.ctaValues(it, codec) },
    )

    protected override fun deleteTileCertificates(tileId: String): Unit = deleteByTile("browse_tile_content_segment", tileId)

    protected override fun insertTileCertificates(entities: List<TileContentSegmentEntity>): Unit = insert(tileSegmentInserter, entities)

    protected override fun deleteTileBadges(tileId: String): Unit = deleteByTile("browse_tile_fan_critic_rating", tileId)

    /**
     * Fan and critic ratings also carry an encoded list (the tags), so they take the value-list
     * path.
     */
    protected override fun insertTileBadges(entities: List<TileFanCriticRatingEntity>): Unit = insertRows(
        "browse_tile_fan_critic_rating", BrowseChildRows.FAN_CRITIC_COLUMNS, entities.map { BrowseChildRows.fanCriticValues(it, codec) },
    )

    protected override fun deleteTileSdFormatAudioTracks(tileId: String): Unit =
        deleteByTile("browse_tile_sd_format_audio_track", tileId)

    protected override fun deleteTileHdAudioTracks(tileId: String): Unit = deleteByTile("browse_tile_hd_format_audio_track", tileId)

    protected override fun deleteTileUnknownAudioTracks(tileId: String): Unit =
        deleteByTile("browse_tile_unknown_format_audio_track", tileId)

    protected override fun insertTileAudioTracks(
        sdFormatAudioTracksEntities: List<TileSdFormatAudioTrackEntity>,
        hdFormatAudioTracksEntities: List<TileHdFormatAudioTrackEntity>,
        unknownFormatAudioTracksEntities: List<AvailabilityItemData>,
    ): Unit = write {
        // The three tables share one column list, and each insertRows call skips its own list when
        // it is empty.
        val columns = BrowseChildRows.AUDIO_TRACK_COLUMNS
        BrowseChildRows.insertRows(it, "browse_tile_sd_format_audio_track", columns, sdFormatAudioTracksEntities.map { e ->
            BrowseChildRows.audioTrackValues(e.tileId, e.index, e.language, e.formats, codec)
        })
        BrowseChildRows.insertRows(it, "browse_tile_hd_format_audio_track", columns, hdFormatAudioTracksEntities.map { e ->
            BrowseChildRows.audioTrackValues(e.tileId, e.index, e.language, e.formats, codec)
        })
        BrowseChildRows.insertRows(it, "browse_tile_unknown_format_audio_track", columns, unknownFormatAudioTracksEntities.map { e ->
            BrowseChildRows.audioTrackValues(e.tileId, e.index, e.language, e.formats, codec)
        })
    }

    protected override fun deleteTileRatings(tileId: String): Unit = deleteByTile("browse_tile_image", tileId)

    /**
     * Tile images carry a render hint, so they take the 27-column value-list path.
     */
    protected override fun insertTileRatings(entities: List<TileImageEntity>): Unit = insertRows(
        "browse_tile_image", BrowseChildRows.IMAGE_COLUMNS, entities.map { BrowseChildRows.imageValues(it, codec) },
    )

    protected override fun insertTileLink(entity: TileSponsorEntity, entities: List<TileSponsorImageEntity>): Unit = write {
        // The sponsor row goes in before its images, which reference it through a cascading
        // foreign key and so need their parent row present.
        tileSponsorInserter.insert(it, entity)
        tileSponsorImageInserter.insert(it, entities)
    }

    /** The sponsors' images go with them (ON DELETE CASCADE). */
    protected override fun deleteTileLinks(tileId: String): Unit = deleteByTile("browse_tile_sponsor", tileId)

    protected override fun deleteTileEvents(tileId: String): Unit = deleteByTile("browse_tile_refresh_policy_event", tileId)

    protected override fun insertTileEvents(entities: List<TileRefreshPolicyEventEntity>): Unit = insert(tileEventInserter, entities)

    /** Rows of this tile whose refresh action is [action] (NULL matching NULL). */
    protected override fun countTileDrareLia(tileId: String, action: String?): Int =
        performBlocking(__db, true, false) { connection ->
            BrowseRows.query(
                connection, "SELECT COUNT(*) FROM browse_tile_live_details WHERE tile_id = ? AND actions_refresh IS ?",
                listOf(tileId, action),
            ) { it.getLong(0).toInt() }.firstOrNull() ?: 0
        }

    /** One live details row per tile: a row left with another refresh action is rewritten. */
    protected override fun insertTileLiveDetail(tileDrareLiaEntity: TileDrareLiaEntity): Unit =
        write { liveDetailsUpsert.upsert(it, tileDrareLiaEntity) }

    protected override fun deleteTileImages(tileId: String): Unit = deleteByTile("browse_tile_asset_campaign_image", tileId)

    protected override fun insertTileImages(entities: List<TileAssetCampaignImageEntity>): Unit =
        insert(tileCampaignImageInserter, entities)

    // Pages

    protected override fun insertPageAssets(entities: List<BrowsePageAssetCampaignImage>): Unit = insert(pageAssetInserter, entities)

    protected override fun deletePageAssets(pageId: String): Unit =
        execute("DELETE FROM browse_page_asset_campaign_image WHERE page_id = ?", pageId)

    /**
     * Takes the page's refresh policy events; deletePageItems removes them by page_id.
     */
    protected override fun insertPageItems(entities: List<PageRefreshPolicyEvent>): Unit = insert(pageEventInserter, entities)

    /**
     * An existing page is updated in place, so the children that deletePage's cascade would remove
     * stay.
     */
    protected override fun upsertPage(entity: BrowsePage): Unit = write { pageUpsert.upsert(it, entity) }

    protected override fun deletePageItems(pageId: String): Unit =
        execute("DELETE FROM browse_page_refresh_policy_event WHERE page_id = ?", pageId)

    /** The page's rail links, events and images go with it (ON DELETE CASCADE). */
    protected override fun deletePage(pageId: String): Unit = execute("DELETE FROM browse_page WHERE page_id = ?", pageId)

    protected override fun insertPageRails(entity: List<PageRailCrossRef>): Unit = insert(pageRailInserter, entity)

    // Rails

    protected override fun insertRail(entity: RailEntity): Unit = write { railUpsert.upsert(it, entity) }

    /**
     * As with the tile methods, names and tables differ: the images pair writes asset campaign
     * images, the badges pair privacy restrictions, the campaigns pair rail images and the tiles
     * pair content segments.
     */
    protected override fun insertRailImages(entities: List<RailAssetCampaignImageEntity>): Unit =
        insert(railCampaignImageInserter, entities)

    /**
     * Every rail child delete matches the full rail key, so clearing one start time of a rail
     * leaves the rows of its other start times.
     */
    protected override fun deleteRailImages(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_asset_campaign_image", railId, pageId, railStartsAt)

    protected override fun insertRailEvents(entities: List<RailRefreshPolicyEventEntity>): Unit = insert(railEventInserter, entities)

    protected override fun deleteRailEvents(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_refresh_policy_event", railId, pageId, railStartsAt)

    protected override fun insertRailBadges(entities: List<RailPrivacyRestrictionEntity>): Unit =
        insert(railRestrictionInserter, entities)

    protected override fun deleteRailBadges(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_privacy_restriction", railId, pageId, railStartsAt)

    protected override fun insertRailCampaigns(entities: List<RailImageEntity>): Unit = insert(railImageInserter, entities)

    protected override fun deleteRailCampaigns(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_image", railId, pageId, railStartsAt)

    protected override fun insertRailTiles(entities: List<RailContentSegmentEntity>): Unit = insert(railSegmentInserter, entities)

    protected override fun deleteRailTiles(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_content_segment", railId, pageId, railStartsAt)

    /**
     * Unlinks the rail's tiles for this start time only. The tile rows stay until
     * deleteExpiredTiles sees them unlinked.
     */
    protected override fun deleteRailTileIds(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_tile_cross_ref", railId, pageId, railStartsAt)

    protected override fun insertRailTileIds(entities: List<RailTileCrossRef>): Unit = insert(railTileInserter, entities)

    protected override fun insertRailSponsor(
        entity: RailSponsorEntity,
        sponsorImageEntities: List<RailSponsorImageEntity>,
    ): Unit = write {
        // The sponsor goes in before its images, as it does for tiles, so the images find their
        // parent row.
        railSponsorInserter.insert(it, entity)
        railSponsorImageInserter.insert(it, sponsorImageEntities)
    }

    /** The sponsors' images go with them (ON DELETE CASCADE). */
    protected override fun deleteRailSponsors(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_sponsor", railId, pageId, railStartsAt)

    protected override fun deleteRailTileLookaheads(railId: String, pageId: String, railStartsAt: Instant): Unit =
        deleteByRail("browse_rail_tile_lookaheads_cross_ref", railId, pageId, railStartsAt)

    protected override fun insertRailTileLookaheads(entities: List<RailTileLookaheadsCrossRef>): Unit =
        insert(railLookaheadInserter, entities)

    // Clearing and expiry

    protected override fun clearRailTiles(): Unit = execute("DELETE FROM browse_rail_tile_cross_ref")

    /**
     * Clears the rail-to-lookahead links; the lookahead rows themselves go through clearTileLinks.
     */
    protected override fun clearRailRecords(): Unit = execute("DELETE FROM browse_rail_tile_lookaheads_cross_ref")

    /**
     * Removing every rail takes their child rows with them through the cascades, just as
     * deleteExpiredRails does for expired ones.
     */
    protected override fun clearRails(): Unit = execute("DELETE FROM browse_rail")

    /**
     * clearTileRecords empties the live details table and clearTileLinks empties the lookahead
     * table, whatever their names suggest.
     */
    protected override fun clearTileRecords(): Unit = execute("DELETE FROM browse_tile_live_details")

    protected override fun clearTileLinks(): Unit = execute("DELETE FROM browse_tile_lookahead")

    /**
     * Drops the pages no rail belongs to any more: after clearCache's deletes that is every page,
     * after deleteExpiredRows the pages whose rails all expired.
     */
    protected override fun clearPages(): Unit =
        execute("DELETE FROM browse_page WHERE page_id NOT IN (SELECT page_id FROM browse_rail)")

    /** Rails last written before [currentTimestamp] minus [local]; their child rows cascade. */
    protected override fun deleteExpiredRails(currentTimestamp: Instant, local: Duration): Unit =
        execute("DELETE FROM browse_rail WHERE updated_at < ?", currentTimestamp.minus(local))

    /** Lookahead tiles no rail links to any more. */
    protected override fun deleteExpiredTileEntry(): Unit = execute(
        "DELETE FROM browse_tile_lookahead WHERE tile_id NOT IN (SELECT tile_id FROM browse_rail_tile_lookaheads_cross_ref)",
    )

    /** Tiles no rail links to any more; their child rows cascade. */
    protected override fun deleteExpiredTiles(): Unit =
        execute("DELETE FROM browse_tile WHERE tile_id NOT IN (SELECT tile_id FROM browse_rail_tile_cross_ref)")

    /** Unlinks from their rails the tiles last written before [currentTimestamp] minus [local]. */
    protected override fun deleteExpiredRailTiles(currentTimestamp: Instant, local: Duration): Unit = execute(
        "DELETE FROM browse_rail_tile_cross_ref WHERE tile_id IN (SELECT tile_id FROM browse_tile WHERE updated_at < ?)",
        currentTimestamp.minus(local),
    )

    // The composite writes, each in one transaction.

    public override suspend fun removeRailTile(railId: String, tileId: String): Unit = performInTransactionSuspending(__db) {
        // The inner writes run on the transaction's connection, so a failure in any of them rolls
        // back the removal as a whole.
        super.removeRailTile(railId, tileId)
    }

    /**
     * write opens the outer transaction, and the write calls made inside super's implementation
     * join it, so an exception from any step rolls back every row written in the call.
     */
    public override fun addTiles(input: List<TileLookaheadEntity>): Unit = write { super.addTiles(input) }

    /**
     * Works the same for a batch: one transaction holds all the tiles in input, so a failing tile
     * undoes the tiles saved before it.
     */
    public override fun saveTiles(input: List<TileEntityInput>, currentTimestamp: Instant): Unit =
        write { super.saveTiles(input, currentTimestamp) }

    public override fun saveTile(input: TileEntityInput, currentTimestamp: Instant): Unit =
        write { super.saveTile(input, currentTimestamp) }

    public override fun updateTileDrareLia(input: List<TileDrareLiaEntity>): Unit = write { super.updateTileDrareLia(input) }

    /**
     * The page, rails, stub tiles, tiles and live details commit together or not at all.
     */
    public override fun updatePage(
        input: PageEntityInput,
        rails: List<RailEntityInput>,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        tilesDrareLia: List<TileDrareLiaEntity>,
        currentTimestamp: Instant,
    ): Unit = write { super.updatePage(input, rails, stubTiles, tiles, tilesDrareLia, currentTimestamp) }

    /**
     * The rail, its stub tiles and its full tiles are written in one transaction, so the rail
     * never shows up without its tiles.
     */
    public override fun saveRailWithTiles(
        input: RailEntityInput,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        currentTimestamp: Instant,
    ): Unit = write { super.saveRailWithTiles(input, stubTiles, tiles, currentTimestamp) }

    /**
     * Works as saveRailWithTiles does, with the rail's lookahead tiles written in the same
     * transaction.
     */
    public override fun saveRailWithLookaheads(
        input: RailEntityInput,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        tileLookaheads: List<TileLookaheadEntity>,
        currentTimestamp: Instant,
    ): Unit = write { super.saveRailWithLookaheads(input, stubTiles, tiles, tileLookaheads, currentTimestamp) }

    /**
     * Suspends rather than blocks while the transaction runs, and every delete that super issues
     * shares that transaction.
     */
    public override suspend fun clearCache(): Unit = performInTransactionSuspending(__db) {
        super.clearCache()
    }

    /**
     * The cutoff for deleteExpiredRails and deleteExpiredRailTiles is currentTimestamp minus
     * local, compared with a strict less-than. With currentTimestamp at 1,000,000 ms and local at
     * 600,000 ms, the cutoff is 400,000: a row updated at 399,999 goes and one updated at 400,000
     * stays. clearPages drops the pages left without rails.
     */
    public override suspend fun deleteExpiredRows(currentTimestamp: Instant, local: Duration): Unit =
        performInTransactionSuspending(__db) {
            super.deleteExpiredRows(currentTimestamp, local)
        }

    public companion object {
        /**
         * Room reads this list when it builds the database, so an EntityListCodec instance must be
         * registered for the codec lookup above to succeed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)
    }
}
