/*
 * For one pair of item list and rail map, observes id lists from impl and passes every vertical
 * collection list built from them into the collector. This runs until the id flow completes or is
 * cancelled, as transformLatest does when a newer pair arrives.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import common.result.Result
import app.catalog.model.Content
import collection3.VerticalCollection
import app.catalog.model.RailDefinition

// Class: PlaylistFlatMapper
// Flow combinator body for playlist loading.
internal class PlaylistFlatMapper(
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) {
    suspend operator fun invoke(
        collector: FlowCollector<LazyItemList<VerticalCollection>>,
        value: Pair<LazyItemList<Content>, Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>>,
    ) {
        val (items, map) = value
        // ListContentComparator decides when two consecutive id lists count as equal, so an equal
        // list does not rebuild the collections.
        val source = impl.observeIds()
            .distinctUntilChanged(ListContentComparator)
        // emitAll suspends here until the CollectionFlow completes.
        collector.emitAll(CollectionFlow(source, items, impl, map, channel))
    }
}
