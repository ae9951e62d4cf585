/*
 * Turns each list of strings from an upstream flow into a new list of vertical collections and
 * emits it downstream. For each loaded content item it looks up that item's rail definition and
 * rail items in the map, starts a background load of the rail items on the channel's scope, and
 * converts the collection into a rail item. The strings are passed to every mapped rail as its
 * content opener.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.emptyItemList
import com.dortano.core.lazyload.flatMapItems
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import common.result.Result
import collection3.VerticalCollection
import railmapping.mapItems
import railmapping.toRailItem
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Class: CollectionCollector
// Flow collector for indexed collection flattening.
internal class CollectionCollector(
    private val collector: FlowCollector<LazyItemList<VerticalCollection>>,
    private val items: LazyItemList<Content>,
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val map: Map<LazyItem<Content>, Pair<RailDefinition?, LazyItemList<Content>>>,
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        collector.emit(
            items.flatMapItems { loader ->
                impl.mapItem(loader) { collection ->
                    val rail = map.getValue(loader)
                    // getValue throws NoSuchElementException when the loader is not a key, so
                    // every item in items must appear in the map.
                    val railDef = rail.first
                    val railItems = rail.second
                    // This runs on the io dispatcher as a child of the producer scope, not of this
                    // collector, so it is not awaited here and ends when that scope is cancelled.
                    channel.launch(impl.dispatchers.io) {
                        LoadRailItemsBlock(impl, railItems, collection)
                    }
                    collection.toRailItem(
                        mapper = impl.railMapper,
                        railItems = when (railDef) {
                            // Without a rail definition the rail gets an empty list, even if
                            // railItems has entries.
                            null -> emptyItemList()
                            else -> mapItems(
                                items = railItems,
                                configuredAspectRatio = impl.config.get().verticalVideo().aspectRatio(),
                                rail = railDef,
                                mapper = impl.railMapper,
                                trackingIndex = { impl.indexMapper.idAt(it) },
                                contentOpener = value,
                            )
                        },
                        rail = railDef,
                    )
                }
            },
        )
    }
}
