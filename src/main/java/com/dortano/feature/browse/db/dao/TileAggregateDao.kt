/*
 * Loads tiles from browse_tile and gathers their child rows into TileFetchableEntity aggregates.
 * buildTileDetails takes tiles that are already loaded and runs one batch query per child table,
 * keyed by tile_id. It then joins the results in memory by tile id, so each table is queried once
 * however many tiles there are. A missing child becomes an empty list, or null for the
 * single-valued live details and content permissions. The single-tile and id-list lookups skip
 * rows whose vertical_video_path is set.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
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
import browse.db.entity.TileEntity
import browse.db.entity.TileFanCriticRatingEntity
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileImageEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TilePlacementTagEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import browse.db.entity.TileSponsorEntity
import app.fetchable.TileFetchableEntity
import app.fetchable.TileSponsorsFetchableEntity
import app.flags.TileContentPermissionsView

/**
 * Abstract rather than an interface, so the concrete assembly methods sit beside the generated
 * queries.
 */
@Dao
internal abstract class TileAggregateDao {

    /**
     * Unfiltered: it returns the nodeId of every tile, vertical video tiles included.
     */
    @Query("SELECT nodeId FROM browse_tile")
    abstract fun getTileIds(): List<String>

    abstract fun getTilesByKey(
        tileId: String,
        railId: String,
        pageId: String,
    ): Map<RailEntity, TileEntity?>

    /*** @param ids List of tile Ids represented as a unbound_id parameter in the database
     */
    @Transaction
    @Query("SELECT * FROM browse_tile WHERE unbound_id IN (:ids) AND vertical_video_path IS NULL")
    internal abstract fun getTilesByIds(ids: List<String>): List<TileEntity>

    /**
     * Its map fills unknownFormatAudioTracks in buildTileDetails, looked up by tile id.
     */
    protected abstract fun getPlaylistItemsByTileIds(id: List<String>): Map<String, List<AvailabilityItemData>>

    /**
     * IN with a single value acts as equality. The result is null when no row matches, and only
     * one tile is returned when several match.
     */
    @Transaction
    @Query("SELECT * FROM browse_tile WHERE provider_variant_id IN (:providerVariantId) AND vertical_video_path IS NULL")
    abstract fun getTileByProviderVariantId(providerVariantId: String): TileEntity?

    @Transaction
    @Query("SELECT * FROM browse_tile WHERE provider_series_id IN (:providerSeriesId) AND vertical_video_path IS NULL")
    abstract fun getTileByProviderSeriesId(providerSeriesId: String): TileEntity?

    @Transaction
    @Query("SELECT * FROM browse_tile WHERE provider_series_id IN (:providerSeriesId) AND vertical_video_path IS NULL")
    abstract fun findTileByProviderSeriesId(providerSeriesId: String): TileEntity?

    @Transaction
    @Query("SELECT * FROM browse_tile WHERE node_id = :nodeId AND vertical_video_path IS NULL")
    abstract fun getTileByNodeId(nodeId: String): TileEntity?

    protected abstract suspend fun fetchAndStoreTiles(ids: List<String>, forceError: Boolean)

    /**
     * Delegates unchanged to fetchAndStoreTiles and suspends until that finishes.
     */
    suspend fun refreshTiles(ids: List<String>, forceError: Boolean) {
        fetchAndStoreTiles(ids, forceError)
    }

    /**
     * myStuffAssets holds unbound ids and is used only to resolve watchlist toggles. An empty tile
     * list still runs every query, with an empty id list, and returns an empty map.
     */
    internal fun buildTileDetails(
        tiles: List<TileEntity>,
        myStuffAssets: List<String>,
    ): Map<TileEntity, TileFetchableEntity> {
        // Every child lookup below is keyed by these ids, so a child row's tile_id must equal
        // TileEntity.id for it to be attached.
        val ids = tiles.map { it.id }
        // Match each variable to its field by the table in its @Query, not by the method name. For
        // example, getTileRowsByIds reads browse_content_segment and fills contentSegments.
        val landscapeRows = getTileRowsByIds(ids)
        val refreshPolicyEvents = getTileMetaByIds(ids)
        // titles holds browse_image rows and becomes the images field.
        val titles = getTileTitlesByIds(ids)

        // tags holds browse_privacy_restriction rows and fills privacyRestrictions.
        val tags = getTileTagsByIds(ids)
        val campaignImages = getTileLiveRowsByIds(ids)
        val alternativeDates = getTileBadgesByIds(ids)

        val advisoryLabels = getTileLabelsByIds(ids)
        val badgingAudioTracks = getTileActionsByIds(ids)
        val badgingVideoFormats = getTileRefreshPoliciesByIds(ids)
        val sdAudioTracks = getTileExtrasByIds(ids)
        val hdAudioTracks = getTileFlagsByIds(ids)
        // unknownAudioTracks holds AvailabilityItemData from getPlaylistItemsByTileIds and fills
        // unknownFormatAudioTracks.
        val unknownAudioTracks = getPlaylistItemsByTileIds(ids)
        val fanCriticRatings = getTileCardsByIds(ids)

        // slots holds GenreTag rows from browse_tile_info. After the watchlist rewrite they become
        // ctaSets.
        val slots = getTileSlotsByIds(ids)
        // ttls holds browse_placement_tag rows and fills placementTags.
        val ttls = getTileDetailsByIds(ids)

        val entities = getTileEntriesByIds(ids)
        // Regroups the sponsor multimap by each key's tileId, pairing every sponsor with its
        // images. For example, two sponsor keys for t1 and one for t2 give t1 two entries and t2
        // one.
        val entries = entities.entries
            .groupBy {
                it.key.tileId
            }.mapValues { entities ->
                entities.value.map {
                    TileSponsorsFetchableEntity(it.key, it.value)
                }
            }

        // Single-valued and nullable, so it is passed on without orEmpty. A tile with no
        // age-rating row gets a null contentPermissions.
        val permissions = getTileImagesByIds(ids)

        // Single live-details entity per tile, null when the tile has none.
        val liveEntities = getTileStatesByIds(ids)
        // listEntries fills channelAdvisory and channelAssets fills channelLogos. Their values are
        // nullable lists, so orEmpty covers both a missing key and a null value.
        val listEntries = getTileItemsByIds(ids)
        val channelAssets = getTileAssetsByIds(ids)

        // The result is keyed by TileEntity in input order. Tiles that are equal collapse into one
        // entry.
        return tiles.associateWith { tile ->
            val tileEntityId = tile.id
            // Every list field falls back to an empty list; only drareLia and contentPermissions
            // can be null.
            TileFetchableEntity(
                tile = tile,
                drareLia = liveEntities[tileEntityId],
                channelAdvisory = listEntries[tileEntityId].orEmpty(),
                channelLogos = channelAssets[tileEntityId].orEmpty(),
                advisory = advisoryLabels[tileEntityId].orEmpty(),
                badgingAudioTracks = badgingAudioTracks[tileEntityId].orEmpty(),
                badgingVideoFormats = badgingVideoFormats[tileEntityId].orEmpty(),
                sdFormatAudioTracks = sdAudioTracks[tileEntityId].orEmpty(),
                hdFormatAudioTracks = hdAudioTracks[tileEntityId].orEmpty(),
                unknownFormatAudioTracks = unknownAudioTracks[tileEntityId].orEmpty(),
                fanCriticRating = fanCriticRatings[tileEntityId].orEmpty(),
                images = titles[tileEntityId].orEmpty(),
                ctaSets = slots[tileEntityId]?.map { toggleWatchlistAction(it, tile, myStuffAssets) }.orEmpty(),
                refreshPolicyEvents = refreshPolicyEvents[tileEntityId].orEmpty(),
                placementTags = ttls[tileEntityId].orEmpty(),
                contentSegments = landscapeRows[tileEntityId].orEmpty(),
                privacyRestrictions = tags[tileEntityId].orEmpty(),
                assetCampaignImages = campaignImages[tileEntityId].orEmpty(),
                alternativeDates = alternativeDates[tileEntityId].orEmpty(),
                sponsors = entries[tileEntityId].orEmpty(),
                contentPermissions = permissions[tileEntityId],
            )
        }
    }

    /**
     * Only tags whose assetType has type WATCHLIST and action TOGGLE are rewritten; every other
     * tag is returned as is.
     */
    private fun toggleWatchlistAction(
        tag: GenreTag,
        tile: TileEntity,
        myStuffAssets: List<String>,
    ): GenreTag {
        return if (tag.assetType.type == "WATCHLIST" && tag.assetType.action == "TOGGLE") {
            // For example, with unboundId "a1" and myStuffAssets ["a1"] the action becomes REMOVE;
            // if "a1" is absent it becomes ADD.
            val action = if (tile.unboundId in myStuffAssets) "REMOVE" else "ADD"
            // copy leaves the stored tag unchanged. The new action is no longer TOGGLE, so running
            // the rewrite again leaves the tag as it is.
            tag.copy(assetType = tag.assetType.copy(action = action))
        } else {
            tag
        }
    }

    /**
     * Room builds TileSponsorEntity keys and TileAssetCampaignImageEntity lists from the
     * browse_tile rows this query selects. buildTileDetails then regroups them by key.tileId.
     */
    @Transaction
    @Query("SELECT * FROM browse_tile WHERE tile_id IN (:id)")
    protected abstract fun getTileEntriesByIds(id: List<String>): Map<TileSponsorEntity, List<TileAssetCampaignImageEntity>>

    /**
     * Like the queries below, it fetches one table for all ids at once. A tile with no rows is
     * absent from the map rather than mapped to an empty list.
     */
    @Transaction
    @Query("SELECT * FROM browse_content_segment WHERE tile_id IN (:id)")
    protected abstract fun getTileRowsByIds(id: List<String>): Map<String, List<TileContentSegmentEntity>>

    @Transaction
    @Query("SELECT * FROM browse_fan_critic_rating WHERE tile_id IN (:id)")
    protected abstract fun getTileCardsByIds(id: List<String>): Map<String, List<TileFanCriticRatingEntity>>

    @Transaction
    @Query("SELECT * FROM browse_hd_format_audio_track WHERE tile_id IN (:id)")
    protected abstract fun getTileFlagsByIds(id: List<String>): Map<String, List<TileHdFormatAudioTrackEntity>>

    @Transaction
    @Query("SELECT * FROM browse_image WHERE tile_id IN (:id)")
    protected abstract fun getTileTitlesByIds(id: List<String>): Map<String, List<TileImageEntity>>

    /**
     * Reads browse_live_details with one entity per tile, which becomes the drareLia field.
     */
    @Transaction
    @Query("SELECT * FROM browse_live_details WHERE tile_id IN (:id)")
    protected abstract fun getTileStatesByIds(id: List<String>): Map<String, TileDrareLiaEntity?>

    @Transaction
    @Query("SELECT * FROM browse_placement_tag WHERE tile_id IN (:id)")
    protected abstract fun getTileDetailsByIds(id: List<String>): Map<String, List<TilePlacementTagEntity>>

    @Transaction
    @Query("SELECT * FROM browse_privacy_restriction WHERE tile_id IN (:id)")
    protected abstract fun getTileTagsByIds(id: List<String>): Map<String, List<TilePrivacyRestrictionEntity>>

    @Transaction
    @Query("SELECT * FROM browse_refresh_policy_event WHERE tile_id IN (:id)")
    protected abstract fun getTileMetaByIds(id: List<String>): Map<String, List<TileRefreshPolicyEventEntity>>

    @Transaction
    @Query("SELECT * FROM browse_tile_asset_campaign_image WHERE tile_id IN (:id)")
    protected abstract fun getTileLiveRowsByIds(id: List<String>): Map<String, List<TileAssetCampaignImageEntity>>

    @Transaction
    @Query("SELECT * FROM browse_alternative_date WHERE tile_id IN (:id)")
    protected abstract fun getTileBadgesByIds(id: List<String>): Map<String, List<TileAlternativeDateEntity>>

    @Transaction
    @Query("SELECT * FROM browse_advisory WHERE tile_id IN (:id)")
    protected abstract fun getTileLabelsByIds(id: List<String>): Map<String, List<TileAdvisoryEntity>>

    @Transaction
    @Query("SELECT * FROM browse_badging_audio_track WHERE tile_id IN (:id)")
    protected abstract fun getTileActionsByIds(id: List<String>): Map<String, List<TileBadgingAudioTrackEntity>>

    @Transaction
    @Query("SELECT * FROM browse_badging_video_format WHERE tile_id IN (:id)")
    protected abstract fun getTileRefreshPoliciesByIds(id: List<String>): Map<String, List<TileBadgingVideoFormat>>

    @Transaction
    @Query("SELECT * FROM browse_sd_format_audio_track WHERE tile_id IN (:id)")
    protected abstract fun getTileExtrasByIds(id: List<String>): Map<String, List<TileSdFormatAudioTrackEntity>>

    /**
     * Filters on tile_id, matching how buildTileDetails looks the result up by tile id.
     */
    @Transaction
    @Query("SELECT * FROM asset_action_data WHERE tile_id IN (:id)")
    protected abstract fun getTileAssetsByIds(id: List<String>): Map<String, List<ActionData>?>

    /**
     * Its GenreTag lists feed ctaSets only after toggleWatchlistAction has rewritten them.
     */
    @Transaction
    @Query("SELECT * FROM browse_tile_info WHERE tile_id IN (:id)")
    protected abstract fun getTileSlotsByIds(id: List<String>): Map<String, List<GenreTag>?>

    @Transaction
    @Query("SELECT * FROM browse_channel_entry WHERE tile_id IN (:id)")
    protected abstract fun getTileItemsByIds(id: List<String>): Map<String, List<ChannelListEntry>?>

    /**
     * Reads browse_tile_age_rating as one view per tile, which becomes contentPermissions.
     */
    @Transaction
    @Query("SELECT * FROM browse_tile_age_rating WHERE tile_id IN (:id)")
    protected abstract fun getTileImagesByIds(id: List<String>): Map<String, TileContentPermissionsView?>
}
