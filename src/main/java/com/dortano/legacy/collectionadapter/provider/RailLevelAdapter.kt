/*
 * Routes a catalog Section to the adapter for its concrete type to build a rail UI model, and
 * banner sets produce no rail.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.AssetListResponse
import app.catalog2.BannerSet
import app.catalog2.Collection2
import app.catalog2.Rail
import app.catalog2.Section
import app.collection.model.CollectionRailUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.adapter.raillevel.GroupAdapter
import com.dortano.legacy.collectionadapter.adapter.raillevel.GroupLinkAdapter
import com.dortano.legacy.collectionadapter.adapter.raillevel.RailAdapter

@Instrumented
class RailLevelAdapter(
    private val groupAdapter: GroupAdapter,
    private val groupLinkAdapter: GroupLinkAdapter,
    private val railAdapter: RailAdapter,
) {

    /**
     * The when has no else branch, so it compiles only while its four cases cover every Section
     * kind. parentIndex is passed through unchanged and is null by default.
     */
    suspend fun dispatch(
        item: Section,
        parentIndex: Int? = null,
    ): CollectionRailUiModel? =
        when (item) {
            is BannerSet -> null
            is Collection2 -> groupAdapter.map(item, parentIndex)
            is AssetListResponse -> groupLinkAdapter.map(item, parentIndex)
            is Rail -> railAdapter.map(item, parentIndex)
        }
}
