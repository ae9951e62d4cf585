/*
 * Turns one catalogue content item into the UI model for a collection tile, or into null when that
 * kind of item has no tile. The single map method checks the item's runtime type and hands it to
 * the matching injected adapter, passing the rail's section, the position and the parent position
 * through unchanged. Only the Rail case adds a step: it sets the result's group campaign from the
 * section's campaigns through AdapterUtils.
 */
package com.dortano.legacy.collectionadapter.provider

import app.tiles2.campaigns
import app.catalog2.AssetListResponse
import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.LiveEpg
import app.catalog2.Link
import app.catalog2.MenuLink
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Season
import app.catalog2.Section
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.tile.CollectionShortFormAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.EpisodeTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.GroupLinkTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.LinearAssetTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.LinearSlotTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.ProgrammeTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.RailTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.SeriesTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.SingleLiveEventTileAdapter
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * Each constructor parameter except adapterUtils handles exactly one content type, and
 * adapterUtils is used only for Rail items.
 */
public class TileAdapterImpl(
    private val episodeAdapter: EpisodeTileAdapter,
    private val groupLinkTileAdapter: GroupLinkTileAdapter,
    private val programmeAdapter: ProgrammeTileAdapter,
    private val railTileAdapter: RailTileAdapter,
    private val seriesAdapter: SeriesTileAdapter,
    private val shortformAdapter: CollectionShortFormAdapter,
    private val singleLiveEventAdapter: SingleLiveEventTileAdapter,
    private val linearSlotAdapter: LinearSlotTileAdapter,
    private val linearAssetAdapter: LinearAssetTileAdapter,
    private val adapterUtils: AdapterUtils
) : TileAdapter {

    /**
     * A null result means the item gets no tile, and callers must accept it; railLevel, index and
     * parentIndex may each be null and are passed on as they are.
     */
    override suspend fun map(item: ContentMarker, railLevel: Section?, index: Int?, parentIndex: Int?): CollectionAssetUiModel? {
        // The when is used as an expression with no else branch, so the compiler requires every
        // ContentMarker subtype to be listed here, and a new subtype will not compile until it
        // gets a branch.
        return when (item) {
            is Episode -> {
                episodeAdapter.map(item, railLevel, index, parentIndex)
            }
            is AssetListResponse -> {
                groupLinkTileAdapter.map(item, railLevel, index, parentIndex)
            }
            is Programme -> {
                programmeAdapter.map(item, railLevel, index, parentIndex)
            }
            is Rail -> {
                // The rail adapter's result is copied, not changed in place, and its groupCampaign
                // is replaced by the campaign from the enclosing section; when railLevel is null,
                // getCampaign receives null.
                railTileAdapter.map(item, railLevel, index, parentIndex).copy(
                    groupCampaign = adapterUtils.getCampaign(railLevel?.campaigns)
                )
            }
            is Series -> {
                seriesAdapter.map(item, railLevel, index, parentIndex)
            }
            is ShortForm -> {
                shortformAdapter.map(item, railLevel, index, parentIndex)
            }
            is SingleLiveEvent -> {
                singleLiveEventAdapter.map(item, railLevel, index, parentIndex)
            }
            is LinearSlot -> {
                linearSlotAdapter.map(item, railLevel, index, parentIndex)
            }
            is LinearAsset -> {
                linearAssetAdapter.map(item, railLevel, index, parentIndex)
            }
            is CmsImageMaster, is Link, is LiveEpg, is MenuLink, is Season -> {
                // these items are not mapped to a tile
                null
            }
        }
    }
}
