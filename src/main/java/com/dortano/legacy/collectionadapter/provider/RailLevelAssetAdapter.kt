/*
 * Routes a Section inside a rail to a tile adapter chosen by its concrete type, yielding a tile UI
 * model or null.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.AssetListResponse
import app.catalog2.BannerSet
import app.catalog2.Collection2
import app.catalog2.Rail
import app.catalog2.Section
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.adapter.tile.GroupLinkTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.RailTileAdapter
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
class RailLevelAssetAdapter(
    private val groupLinkTileAdapter: GroupLinkTileAdapter,
    private val railTileAdapter: RailTileAdapter
) {
    /**
     * Only AssetListResponse and Rail items become tiles, while banner sets and Collection2 items
     * give null. railLevel, index and parentIndex pass unchanged to the chosen adapter.
     */
    suspend fun dispatch(
        item: Section,
        railLevel: Section,
        index: Int?,
        parentIndex: Int?,
    ): CollectionAssetUiModel? =
        when (item) {
            is BannerSet -> null
            is Collection2 -> null
            is AssetListResponse -> groupLinkTileAdapter.map(item, railLevel, index, parentIndex)
            is Rail -> railTileAdapter.map(item, railLevel, index, parentIndex)
        }
}
