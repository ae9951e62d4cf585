/*
 * A cold flow that adapts an upstream flow of string lists into lists of vertical collections.
 * Each collect call subscribes to the source and passes every emission to a new
 * CollectionCollector. That collector gets this flow's items, rail map and channel. Nothing runs
 * until the flow is collected, and each collector gets its own subscription.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.result.Result
import collection3.VerticalCollection
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Class: CollectionFlow
// Flow combinator body for vertical collections.
internal class CollectionFlow(
    private val source: Flow<List<String>>,
    private val items: LazyItemList<Content>,
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val map: Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>,
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) : Flow<LazyItemList<VerticalCollection>> {
    override suspend fun collect(collector: FlowCollector<LazyItemList<VerticalCollection>>) {
        source.collect(CollectionCollector(collector, items, impl, map, channel))
    }
}
