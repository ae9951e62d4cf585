/*
 * Writes browse pages, rails and tiles through abstract per-table delete and insert methods, and
 * clears those tables. Public entry points such as updatePage, saveRailWithTiles and
 * saveRailWithLookaheads run in a fixed order: stub tiles first, then full tiles, then rails, then
 * the cross-reference rows that place tiles on rails and rails on pages. Nearly every child
 * collection is rewritten by a replace helper that calls the delete for the owner key before the
 * insert. Tile children are keyed by tile id alone. Rail children are keyed by rail id, page id
 * and rail start instant together. The open helpers can be overridden one at a time, and the
 * public methods reach them through dynamic dispatch.
 */
package com.dortano.feature.browse.db.dao

import com.newrelic.agent.android.instrumentation.Instrumented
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
import browse.db.entity.TileEntity
import browse.db.entity.TileFanCriticRatingEntity
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileImageEntity
import browse.db.entity.TileDrareLiaEntity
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

/**
 * Concrete subclasses supply the abstract queries. The open methods hold the ordering rules and
 * can be overridden.
 */
@Instrumented
abstract class BrowseDao {
    protected abstract fun insertTileLookahead(entity: TileLookaheadEntity)

    abstract fun deleteTile(tileId: String)

    protected abstract fun unlinkTileFromRail(tileId: String, railId: String)

    /**
     * The arguments are reordered because unlinkTileFromRail takes the tile id first. Swapping
     * them at this call would pass a rail id as the tile id.
     */
    open suspend fun removeRailTile(railId: String, tileId: String) {
        unlinkTileFromRail(tileId, railId)
    }

    protected abstract fun insertPageAssets(entities: List<BrowsePageAssetCampaignImage>)

    protected abstract fun deletePageAssets(pageId: String)

    protected abstract fun insertRailImages(entities: List<RailAssetCampaignImageEntity>)

    protected abstract fun deleteRailImages(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailEvents(entities: List<RailRefreshPolicyEventEntity>)

    protected abstract fun deleteRailEvents(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailBadges(entities: List<RailPrivacyRestrictionEntity>)

    protected abstract fun deleteRailBadges(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailCampaigns(entities: List<RailImageEntity>)

    protected abstract fun deleteRailCampaigns(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailTiles(entities: List<RailContentSegmentEntity>)

    protected abstract fun deleteRailTiles(railId: String, pageId: String, railStartsAt: Instant)

    /**
     * Uses the same replace pattern as the other tile helpers: the delete keyed by tile id runs
     * before the insert, and the rows being inserted are not checked against that id. An empty
     * list still runs the delete.
     */
    protected open fun replaceTileOffers(tileId: String, entities: List<TilePrivacyRestrictionEntity>) {
        deleteTileOffers(tileId)
        insertTileOffers(entities)
    }

    protected abstract fun deleteTileOffers(tileId: String)

    protected abstract fun insertTileOffers(entities: List<TilePrivacyRestrictionEntity>)

    protected open fun replaceTileCredits(tileId: String, entities: List<TilePlacementTagEntity>) {
        deleteTileCredits(tileId)
        insertTileCredits(entities)
    }

    protected abstract fun deleteTileCredits(tileId: String)

    protected abstract fun insertTileCredits(entities: List<TilePlacementTagEntity>)

    protected abstract fun clearTiles()

    protected abstract fun deleteTileEntities(tileId: String)

    protected abstract fun insertTileEntities(entities: List<TileAdvisoryEntity>)

    /**
     * Rows in entities are inserted as given. They are not filtered to tileId, so the caller must
     * pass rows that belong to this tile.
     */
    protected open fun replaceTileEntities(tileId: String, entities: List<TileAdvisoryEntity>) {
        deleteTileEntities(tileId)
        insertTileEntities(entities)
    }

    protected open fun replaceTileAssets(tileId: String, entities: List<TileAlternativeDateEntity>) {
        deleteTileAssets(tileId)
        insertTileAssets(entities)
    }

    protected abstract fun deleteTileAssets(tileId: String)

    protected abstract fun insertTileAssets(entities: List<TileAlternativeDateEntity>)

    /**
     * Both deletes run before the single combined insert, so audio and video rows for the tile are
     * rewritten together.
     */
    protected open fun replaceTileAudioAndVideo(
        tileId: String,
        audioTrackEntities: List<TileBadgingAudioTrackEntity>,
        videoFormatEntities: List<TileBadgingVideoFormat>
    ) {
        deleteTileAudioTracks(tileId)
        deleteTileVideoFormats(tileId)
        insertTileAudioAndVideo(audioTrackEntities, videoFormatEntities)
    }

    protected abstract fun deleteTileAudioTracks(tileId: String)

    protected abstract fun deleteTileVideoFormats(tileId: String)

    protected abstract fun insertTileAudioAndVideo(
        audioTrackEntities: List<TileBadgingAudioTrackEntity>,
        videoFormatEntities: List<TileBadgingVideoFormat>
    )

    /**
     * The logo list is passed on as the second argument of insertTileAdvisoryAndLogos, which names
     * that parameter imageTemplateEntities.
     */
    protected open fun replaceTileAdvisoryAndLogos(
        tileId: String,
        advisoryEntities: List<ChannelListEntry>,
        logoEntities: List<Genre>
    ) {
        deleteTileAdvisories(tileId)
        deleteTileLogos(tileId)
        insertTileAdvisoryAndLogos(advisoryEntities, logoEntities)
    }

    protected abstract fun deleteTileAdvisories(tileId: String)

    protected abstract fun deleteTileLogos(tileId: String)

    protected abstract fun insertTileAdvisoryAndLogos(
        advisoryEntities: List<ChannelListEntry>,
        imageTemplateEntities: List<Genre>
    )

    protected open fun replaceTileSubtitles(tileId: String, entities: List<GenreTag>) {
        deleteTileSubtitles(tileId)
        insertTileSubtitles(entities)
    }

    protected abstract fun deleteTileSubtitles(tileId: String)

    protected abstract fun insertTileSubtitles(entities: List<GenreTag>)

    protected open fun replaceTileCertificates(tileId: String, entities: List<TileContentSegmentEntity>) {
        deleteTileCertificates(tileId)
        insertTileCertificates(entities)
    }

    protected abstract fun deleteTileCertificates(tileId: String)

    protected abstract fun insertTileCertificates(entities: List<TileContentSegmentEntity>)

    protected open fun replaceTileBadges(tileId: String, entities: List<TileFanCriticRatingEntity>) {
        deleteTileBadges(tileId)
        insertTileBadges(entities)
    }

    protected abstract fun deleteTileBadges(tileId: String)

    protected abstract fun insertTileBadges(entities: List<TileFanCriticRatingEntity>)

    /**
     * Three deletes, one for each audio track list, run before one insert that takes all three
     * lists. An empty list still removes the rows for its own delete step.
     */
    protected open fun replaceTileAudioTracks(
        tileId: String,
        sdFormatAudioTracksEntities: List<TileSdFormatAudioTrackEntity>,
        hdFormatAudioTracksEntities: List<TileHdFormatAudioTrackEntity>,
        unknownFormatAudioTracksEntities: List<AvailabilityItemData>
    ) {
        deleteTileSdFormatAudioTracks(tileId)
        deleteTileHdAudioTracks(tileId)
        deleteTileUnknownAudioTracks(tileId)
        insertTileAudioTracks(sdFormatAudioTracksEntities, hdFormatAudioTracksEntities, unknownFormatAudioTracksEntities)
    }

    protected abstract fun deleteTileSdFormatAudioTracks(tileId: String)

    protected abstract fun deleteTileHdAudioTracks(tileId: String)

    protected abstract fun deleteTileUnknownAudioTracks(tileId: String)

    protected abstract fun insertTileAudioTracks(
        sdFormatAudioTracksEntities: List<TileSdFormatAudioTrackEntity>,
        hdFormatAudioTracksEntities: List<TileHdFormatAudioTrackEntity>,
        unknownFormatAudioTracksEntities: List<AvailabilityItemData>
    )

    protected open fun replaceTileRatings(tileId: String, entities: List<TileImageEntity>) {
        deleteTileRatings(tileId)
        insertTileRatings(entities)
    }

    protected abstract fun deleteTileRatings(tileId: String)

    protected abstract fun insertTileRatings(entities: List<TileImageEntity>)

    /**
     * addTiles calls this method once per element, so an override here also changes addTiles.
     */
    open fun addTile(tile: TileLookaheadEntity) {
        insertTileLookahead(tile)
    }

    /**
     * Elements are added in list order, one call each. An empty list makes no calls.
     */
    open fun addTiles(input: List<TileLookaheadEntity>) {
        input.forEach {
            addTile(it)
        }
    }

    /**
     * The page row gets currentTimestamp as updatedAt before upsertPage. A null
     * refreshPolicyEvents or assetCampaignImages becomes an empty list, so the delete for that
     * page still runs and nothing is inserted.
     */
    protected open fun applyPageLayout(input: PageEntityInput, currentTimestamp: Instant) {
        upsertPage(input.page.copy(updatedAt = currentTimestamp))
        replacePageItems(input.page.id, input.refreshPolicyEvents.orEmpty())
        replacePageAssets(input.page.id, input.assetCampaignImages.orEmpty())
    }

    protected open fun replacePageItems(pageId: String, entities: List<PageRefreshPolicyEvent>) {
        deletePageItems(pageId)
        insertPageItems(entities)
    }

    protected abstract fun insertPageItems(entities: List<PageRefreshPolicyEvent>)

    protected abstract fun upsertPage(entity: BrowsePage)

    protected abstract fun deletePageItems(pageId: String)

    protected abstract fun deletePage(pageId: String)

    abstract fun insertStubTiles(entities: List<TileStubEntity>)

    /**
     * Each tile is saved with the same currentTimestamp, so all tiles in one call share the same
     * updatedAt and timestamp values.
     */
    open fun saveTiles(input: List<TileEntityInput>, currentTimestamp: Instant) {
        input.forEach {
            saveTile(it, currentTimestamp)
        }
    }

    /**
     * Stub tiles are inserted before the full tiles. The drareLia entries follow, and deletePage
     * runs before any rail is saved or linked. applyPageLayout and replacePageRails come after all
     * rails, so the page row and its rail list are written last.
     */
    open fun updatePage(
        input: PageEntityInput,
        rails: List<RailEntityInput>,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        tilesDrareLia: List<TileDrareLiaEntity>,
        currentTimestamp: Instant
    ) {
        insertStubTiles(stubTiles)
        saveTiles(tiles, currentTimestamp)
        updateTileDrareLia(tilesDrareLia)
        deletePage(input.page.id)
        // Each rail is saved and its ordered tile ids are linked before the next rail starts. The
        // tile cross-refs use the page input's id as pageId.
        rails.forEach { railInput ->
            saveRail(railInput, currentTimestamp)
            replaceRailTileIds(
                railId = railInput.rail.id,
                pageId = input.page.id,
                railTiles = railInput.tiles,
                railStartsAt = railInput.rail.startsAt
            )
        }
        applyPageLayout(input, currentTimestamp)
        // The rail order in the rails argument becomes the page's rail order.
        val railIds = rails.map { it.rail.id }
        replacePageRails(input.page.id, railIds)
    }

    protected abstract fun insertPageRails(entity: List<PageRailCrossRef>)

    /**
     * No delete runs here, unlike the other replace helpers. railIndex is the list position, so
     * ["a","b"] becomes (pageId,"a",0) and (pageId,"b",1). An empty list inserts nothing.
     */
    protected open fun replacePageRails(pageId: String, pageRails: List<String>) {
        insertPageRails(
            pageRails.mapIndexed { index, id ->
                PageRailCrossRef(pageId = pageId, railId = id, railIndex = index)
            }
        )
    }

    /**
     * Page images are keyed by pageId alone. The delete runs even when assetCampaignImages is
     * empty.
     */
    protected open fun replacePageAssets(
        pageId: String,
        assetCampaignImages: List<BrowsePageAssetCampaignImage>
    ) {
        deletePageAssets(pageId)
        insertPageAssets(assetCampaignImages)
    }

    protected abstract fun insertTileLink(
        entity: TileSponsorEntity,
        entities: List<TileSponsorImageEntity>
    )

    protected abstract fun deleteTileLinks(tileId: String)

    /**
     * Every sponsor is inserted with its own image list, one call per pair, after one delete for
     * the tile.
     */
    protected open fun replaceTileLinks(
        tileId: String,
        entities: List<Pair<TileSponsorEntity, List<TileSponsorImageEntity>>>
    ) {
        deleteTileLinks(tileId)
        entities.forEach {
            insertTileLink(it.first, it.second)
        }
    }

    protected open fun replaceTileEvents(
        tileId: String,
        eventEntities: List<TileRefreshPolicyEventEntity>
    ) {
        deleteTileEvents(tileId)
        insertTileEvents(eventEntities)
    }

    protected abstract fun deleteTileEvents(tileId: String)

    protected abstract fun insertTileEvents(entities: List<TileRefreshPolicyEventEntity>)

    /**
     * Each save sets updatedAt to currentTimestamp, clears isError and sets timestamp to
     * currentTimestamp in epoch milliseconds. For example, Instant.ofEpochSecond(1) gives
     * timestamp 1000.
     */
    open fun saveTile(input: TileEntityInput, currentTimestamp: Instant) {
        insertTileEntity(input.tile.copy(updatedAt = currentTimestamp, isError = false, timestamp = currentTimestamp.toEpochMilli()))
        // A non-null drareLia goes through the same count-guarded insert that updatePage uses.
        // Otherwise deleteTile is called with the same tile id right after the insert above.
        if (input.drareLia != null) {
            updateTileDrareLia(listOf(input.drareLia))
        } else {
            deleteTile(input.tile.id)
        }
        val tileId = input.tile.id
        // Each nullable child list falls back to empty, so every replace helper below runs its
        // delete for this tile even when the input has no data for that table.
        replaceTileEntities(tileId, input.advisory.orEmpty())
        replaceTileAssets(tileId, input.alternativeDates.orEmpty())
        replaceTileAudioAndVideo(tileId, input.badgingAudioTracks.orEmpty(), input.badgingVideoFormats.orEmpty())
        replaceTileSubtitles(tileId, input.ctaSets.orEmpty())
        replaceTileAdvisoryAndLogos(tileId, input.channelAdvisory.orEmpty(), input.channelLogos.orEmpty())
        replaceTileCertificates(tileId, input.contentSegments.orEmpty())
        replaceTileBadges(tileId, input.fanCriticRating.orEmpty())
        replaceTileAudioTracks(
            tileId,
            input.sdFormatAudioTracks.orEmpty(),
            input.hdFormatAudioTracks.orEmpty(),
            input.unknownFormatAudioTracks.orEmpty()
        )
        replaceTileRatings(tileId, input.images.orEmpty())
        replaceTileCredits(tileId, input.placementTags.orEmpty())
        replaceTileOffers(tileId, input.privacyRestrictions.orEmpty())
        replaceTileEvents(tileId, input.refreshPolicyEvents.orEmpty())
        replaceTileImages(tileId, input.assetCampaignImages.orEmpty())
        // Each asset sponsor becomes a (sponsor, images) pair. A null assetSponsors gives an empty
        // list, so replaceTileLinks only deletes.
        replaceTileLinks(tileId, input.assetSponsors?.map { it.sponsor to it.images }.orEmpty())
    }

    protected abstract fun insertTileEntity(entity: TileEntity)

    protected abstract fun countTileDrareLia(tileId: String, action: String?): Int

    /**
     * Entries are checked and inserted one at a time in list order, so a later entry is counted
     * after the inserts for earlier entries in the same list.
     */
    open fun updateTileDrareLia(input: List<TileDrareLiaEntity>) {
        input.forEach { tileDrareLia ->
            val tileId = tileDrareLia.tileId
            // When actions is null, the action passed to countTileDrareLia is null too.
            val actions = tileDrareLia.actions
            // Live details are only stored when no row for this tile and action exists yet
            if (countTileDrareLia(tileId, actions?.refresh) == 0) {
                insertTileLiveDetail(tileDrareLia)
            }
        }
    }

    protected abstract fun insertTileLiveDetail(tileDrareLiaEntity: TileDrareLiaEntity)

    protected abstract fun deleteTileImages(tileId: String)

    protected abstract fun insertTileImages(entities: List<TileAssetCampaignImageEntity>)

    /**
     * Tile asset campaign images are rewritten by tile id. This is the last replace step in
     * saveTile before the sponsor links.
     */
    protected open fun replaceTileImages(
        tileId: String,
        assetCampaignImages: List<TileAssetCampaignImageEntity>
    ) {
        deleteTileImages(tileId)
        insertTileImages(assetCampaignImages)
    }

    /**
     * Tiles are written before the rail, and the rail before its tile cross-refs. Unlike
     * updatePage, the cross-refs use the rail's own pageId.
     */
    open fun saveRailWithTiles(
        input: RailEntityInput,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        currentTimestamp: Instant
    ) {
        insertStubTiles(stubTiles)
        saveTiles(tiles, currentTimestamp)
        saveRail(input, currentTimestamp)
        replaceRailTileIds(
            railId = input.rail.id,
            pageId = input.rail.pageId,
            railTiles = input.tiles,
            railStartsAt = input.rail.startsAt
        )
    }

    protected abstract fun deleteRailTileIds(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailTileIds(entities: List<RailTileCrossRef>)

    /**
     * The delete uses all three key parts, so the same rail id under another page or another start
     * instant keeps its rows. tileIndex follows list order: ["t1","t2"] gives indices 0 and 1, and
     * a duplicate id gets one row per occurrence.
     */
    protected open fun replaceRailTileIds(
        railId: String,
        pageId: String,
        railTiles: List<String>,
        railStartsAt: Instant
    ) {
        deleteRailTileIds(railId, pageId, railStartsAt)
        val railTileCrossRef = railTiles.mapIndexed { index, tile ->
            RailTileCrossRef(
                pageId = pageId,
                railId = railId,
                tileId = tile,
                tileIndex = index,
                railStartsAt = railStartsAt
            )
        }
        insertRailTileIds(railTileCrossRef)
    }

    protected abstract fun insertRail(entity: RailEntity)

    /**
     * The rail row gets updatedAt set to currentTimestamp. Each child table is then replaced under
     * the same (rail id, rail pageId, startsAt) key. images is passed as is, while the other
     * nullable lists fall back to empty.
     */
    protected open fun saveRail(input: RailEntityInput, currentTimestamp: Instant) {
        insertRail(input.rail.copy(updatedAt = currentTimestamp))
        replaceRailTiles(
            input.rail.id,
            input.rail.pageId,
            input.contentSegments.orEmpty(),
            input.rail.startsAt
        )
        replaceRailCampaigns(
            input.rail.id,
            input.rail.pageId,
            input.images,
            input.rail.startsAt
        )
        replaceRailBadges(
            input.rail.id,
            input.rail.pageId,
            input.privacyRestrictions.orEmpty(),
            input.rail.startsAt
        )
        replaceRailEvents(
            input.rail.id,
            input.rail.pageId,
            input.refreshPolicyEvents.orEmpty(),
            input.rail.startsAt
        )
        // Each campaign is split into a (sponsor, images) pair for replaceRailSponsors. A null
        // campaigns list leaves only the delete.
        replaceRailSponsors(
            input.rail.id,
            input.rail.pageId,
            input.campaigns?.map { it.sponsor to it.images }.orEmpty(),
            input.rail.startsAt
        )
        replaceRailImages(
            input.rail.id,
            input.rail.pageId,
            input.assetCampaignImages.orEmpty(),
            input.rail.startsAt
        )
    }

    /**
     * Every rail replace helper below deletes by the three-part rail key before it inserts. Rows
     * in the list are not rekeyed, so they must already carry matching rail, page and start
     * values.
     */
    protected open fun replaceRailImages(
        railId: String,
        pageId: String,
        assetCampaignImages: List<RailAssetCampaignImageEntity>,
        railStartsAt: Instant
    ) {
        deleteRailImages(railId, pageId, railStartsAt)
        insertRailImages(assetCampaignImages)
    }

    protected open fun replaceRailTiles(
        railId: String,
        pageId: String,
        entities: List<RailContentSegmentEntity>,
        railStartsAt: Instant
    ) {
        deleteRailTiles(railId, pageId, railStartsAt)
        insertRailTiles(entities)
    }

    protected open fun replaceRailCampaigns(
        railId: String,
        pageId: String,
        entities: List<RailImageEntity>,
        railStartsAt: Instant
    ) {
        deleteRailCampaigns(railId, pageId, railStartsAt)
        insertRailCampaigns(entities)
    }

    protected open fun replaceRailBadges(
        railId: String,
        pageId: String,
        entities: List<RailPrivacyRestrictionEntity>,
        railStartsAt: Instant
    ) {
        deleteRailBadges(railId, pageId, railStartsAt)
        insertRailBadges(entities)
    }

    protected open fun replaceRailEvents(
        railId: String,
        pageId: String,
        eventEntities: List<RailRefreshPolicyEventEntity>,
        railStartsAt: Instant
    ) {
        deleteRailEvents(railId, pageId, railStartsAt)
        insertRailEvents(eventEntities)
    }

    protected abstract fun insertRailSponsor(
        entity: RailSponsorEntity,
        sponsorImageEntities: List<RailSponsorImageEntity>
    )

    protected abstract fun deleteRailSponsors(railId: String, pageId: String, railStartsAt: Instant)

    /**
     * The sponsors are inserted after one delete for the key, each with its own images list, in
     * list order.
     */
    protected open fun replaceRailSponsors(
        railId: String,
        pageId: String,
        entities: List<Pair<RailSponsorEntity, List<RailSponsorImageEntity>>>,
        railStartsAt: Instant
    ) {
        deleteRailSponsors(railId, pageId, railStartsAt)
        entities.forEach {
            insertRailSponsor(it.first, it.second)
        }
    }

    protected abstract fun deleteRailTileLookaheads(railId: String, pageId: String, railStartsAt: Instant)

    protected abstract fun insertRailTileLookaheads(entities: List<RailTileLookaheadsCrossRef>)

    /**
     * Like replaceRailTileIds, this keeps list order as tileIndex. It writes to the separate
     * lookahead cross-ref table, so the rail's regular tile list is left unchanged.
     */
    protected open fun replaceRailTileLookaheads(
        railId: String,
        pageId: String,
        railTileLookaheads: List<String>,
        railStartsAt: Instant
    ) {
        deleteRailTileLookaheads(railId, pageId, railStartsAt)
        insertRailTileLookaheads(
            railTileLookaheads.mapIndexed { index, tile ->
                RailTileLookaheadsCrossRef(
                    railId = railId,
                    pageId = pageId,
                    tileId = tile,
                    tileIndex = index,
                    railStartsAt = railStartsAt
                )
            }
        )
    }

    /**
     * The lookahead tiles are added before the rail is saved. The lookahead cross-refs are built
     * from the ids of those same entities, in the order given, so tileLookaheads sets both which
     * rows are added and their positions.
     */
    open fun saveRailWithLookaheads(
        input: RailEntityInput,
        stubTiles: List<TileStubEntity>,
        tiles: List<TileEntityInput>,
        tileLookaheads: List<TileLookaheadEntity>,
        currentTimestamp: Instant
    ) {
        insertStubTiles(stubTiles)
        saveTiles(tiles, currentTimestamp)
        addTiles(tileLookaheads)
        saveRail(input, currentTimestamp)
        replaceRailTileIds(
            railId = input.rail.id,
            pageId = input.rail.pageId,
            railTiles = input.tiles,
            railStartsAt = input.rail.startsAt
        )
        replaceRailTileLookaheads(
            railId = input.rail.id,
            pageId = input.rail.pageId,
            railTileLookaheads = tileLookaheads.map { it.id },
            railStartsAt = input.rail.startsAt
        )
    }

    /**
     * The clear calls run in a fixed sequence: cross-ref and record tables before the tile, rail
     * and link tables, and pages last.
     */
    open suspend fun clearCache() {
        clearRailTiles()
        clearRailRecords()
        clearTileRecords()
        clearTiles()
        clearRails()
        clearTileLinks()
        clearPages()
    }

    protected abstract fun clearRailTiles()

    protected abstract fun clearRailRecords()

    protected abstract fun clearRails()

    protected abstract fun clearTileRecords()

    protected abstract fun clearTileLinks()

    protected abstract fun clearPages()

    /**
     * currentTimestamp and local are passed only to the two rail-related expiry steps. The tile
     * expiry steps take no arguments. The method ends with the same clearPages call that
     * clearCache uses.
     */
    open suspend fun deleteExpiredRows(currentTimestamp: Instant, local: Duration) {
        deleteExpiredRails(currentTimestamp, local)
        deleteExpiredTileEntry()
        deleteExpiredTiles()
        deleteExpiredRailTiles(currentTimestamp, local)
        clearPages()
    }

    protected abstract fun deleteExpiredTileEntry()

    protected abstract fun deleteExpiredRails(currentTimestamp: Instant, local: Duration)

    protected abstract fun deleteExpiredTiles()

    protected abstract fun deleteExpiredRailTiles(currentTimestamp: Instant, local: Duration)
}
