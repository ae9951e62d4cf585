/*
 * For each rail map from upstream, builds a lazy item list from the map's keys through the shared
 * loader and emits it paired with that same map. This lets downstream code look up each item's
 * rail by the item it was built from.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyLoader
import kotlinx.coroutines.flow.FlowCollector
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Class: MappedCollector
// Flow collector for loaded items.
internal class MappedCollector(
    private val collector: FlowCollector<Pair<LazyItemList<Content>, Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>>>,
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val loader: LazyLoader<Content>,
) : FlowCollector<Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>> {
    override suspend fun emit(
        value: Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>,
    ) {
        collector.emit(
            impl.buildItemList(value.keys, loader) to value,
        )
    }
}
