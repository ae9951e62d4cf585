/*
 * Maps a flow of rails to a flow of their tile lists, and each collection collects the upstream
 * anew through a fresh RailCollectionsCollector, whose empty-rail exception ends that collection.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RailCollectionsFlow(
    private val upstream: Flow<CollectionRail>,
    private val id: RailDefinition.ContentId,
) : Flow<LazyItemList<Content>> {
    override suspend fun collect(collector: FlowCollector<LazyItemList<Content>>) {
        upstream.collect(
            collector = RailCollectionsCollector(collector, id),
        )
    }
}
