/*
 * Adapts a downstream collector to rail emissions: the tiles of each rail are forwarded, and a
 * rail with no tiles is logged and then fails collection with an IllegalStateException.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2

internal class RailCollectionsCollector(
    private val collector: FlowCollector<LazyItemList<Content>>,
    private val id: RailDefinition.ContentId,
) : FlowCollector<CollectionRail> {
    override suspend fun emit(value: CollectionRail) {
        // A rail without collections cannot be shown, so it fails the flow
        if (value.tiles.isEmpty()) {
            Log2.warn(ErrorReport(), message = { "VerticalVideo rail ${id.value} has no collections" })
            throw IllegalStateException("Rail ${id.value} has no collections")
        } else {
            // Suspends until the downstream collector has handled the tiles, so a slow consumer
            // also slows the upstream.
            collector.emit(value.tiles)
        }
    }
}
