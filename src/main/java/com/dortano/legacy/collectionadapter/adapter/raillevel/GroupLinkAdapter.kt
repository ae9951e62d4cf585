package com.dortano.legacy.collectionadapter.adapter.raillevel

import app.catalog2.AssetListResponse
import app.collection.model.CollectionRailUiModel
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.provider.TileAdapter
import logging.Log2
import tiles.tileIdOf

/**
 * A group link's rail (in no file; written from RailLevelAdapter's call, which takes a nullable
 * rail): its items become tiles through the tile adapter, as RailAdapter makes a rail's, with the
 * fields the link and the rail model name alike.
 */
class GroupLinkAdapter(
    private val tileAdapter: TileAdapter,
    private val adapterUtils: AdapterUtils
) {

    suspend fun map(item: AssetListResponse, parentIndex: Int?): CollectionRailUiModel? {
        // Like a rail, a link holding a live image tile gives no rail.
        if (adapterUtils.hasLiveImageTile(item)) return null

        // markers the tile adapter can't build are logged and left out
        val tiles = item.items?.mapIndexedNotNull { index, marker ->
            tileAdapter.map(marker, item, index, parentIndex).also {
                if (it == null) Log2.debug(message = { "Filtering ${marker.tileIdOf()} for group link ${item.id}" })
            }
        } ?: emptyList()

        return CollectionRailUiModel(
            id = item.id,
            linkId = item.linkId ?: "",
            linkIdRank = item.linkIdRank,
            endpoint = adapterUtils.buildPosterPath(item.id),
            title = item.title ?: "",
            headerImageUrl = item.image?.url ?: "",
            hideTitle = item.renderHint?.hideTitle ?: false,
            template = adapterUtils.getRailTitle(item),
            railCollectionListUiModel = tiles,
            viewAll = item.renderHint?.viewAll ?: false,
            type = item.type.value,
            sectionNavigation = item.sectionNavigation ?: "",
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(item.contentSegments ?: emptyList()),
        )
    }
}
