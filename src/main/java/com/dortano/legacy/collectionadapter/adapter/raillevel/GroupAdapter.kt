/*
 * Turns a Collection2 group into a CollectionRailUiModel by passing each rail to
 * RailLevelAssetAdapter.dispatch, logging and dropping rails that return null, and pairing the
 * remaining rails with the group's id, title, poster endpoint and catalogue-group type.
 */
package com.dortano.legacy.collectionadapter.adapter.raillevel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.provider.RailLevelAssetAdapter
import app.collection.model.CollectionRailUiModel
import app.catalog2.Collection2
import extensions.debugDescription
import logging.Log2

@Instrumented
class GroupAdapter(private val railLevelAssetAdapter: RailLevelAssetAdapter, private val adapterUtils: AdapterUtils) {

    suspend fun map(item: Collection2, parentIndex: Int?): CollectionRailUiModel {
        // The index is the rail's position in the original list, so filtered rails leave gaps (for
        // example, if rail 1 is dropped, the next call still gets 2). A null rails list stays null
        // rather than becoming empty.
        val assets = item.rails?.mapIndexedNotNull { index, section ->
            this.railLevelAssetAdapter.dispatch(section, item, index, parentIndex).also {
                if (it == null) {
                    Log2.log { "Filtering ${section.debugDescription()} for group ${item.id}" }
                }
            }
        }
        return CollectionRailUiModel(
            id = item.id,
            endpoint = adapterUtils.buildPosterPath(item.id),
            railCollectionListUiModel = assets?.let { ArrayList(it) },
            type = ContentType.TYPE_CATALOGUE_GROUP.value,
            title = item.title,
        )
    }
}
