package com.dortano.legacy.monolith.pdp.viewmodel

import app.collection.model.CollectionsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms PdpState flow to emit only non-null EpisodesData.
 *
 * Equivalent to: mapNotNull { it.collectionsData?.episodesData }
 */
class NotNullMappedFlow(
    private val sourceFlow: Flow<PdpState>,
) : Flow<CollectionsData.EpisodesData> {
    override suspend fun collect(collector: FlowCollector<CollectionsData.EpisodesData>) {
        // Each collect call wraps the caller's collector afresh, so every collector gets its own
        // independent filtering of the source.
        sourceFlow.collect(NotNullMappedCollector(collector))
    }
}
