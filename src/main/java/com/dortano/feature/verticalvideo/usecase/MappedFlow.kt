/*
 * A cold flow over a flow of rail maps. Collecting it yields pairs of a lazy item list and the map
 * it came from. Each collect subscribes to the source once and routes its emissions through a
 * MappedCollector that uses this flow's loader.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Class: MappedFlow
// Flow combinator body for loaded playlist items.
internal class MappedFlow(
    private val source: Flow<Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>>,
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val loader: LazyLoader<Content>,
) : Flow<Pair<LazyItemList<Content>, Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<LazyItemList<Content>, Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>>>,
    ) {
        source.collect(MappedCollector(collector, impl, loader))
    }
}
