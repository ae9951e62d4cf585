package com.dortano.legacy.monolith.pdp.viewmodel

import app.collection.model.CollectionsData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Inner FlowCollector for NotNullMappedFlow.
 *
 * Filters out null values and forwards only non-null episodesData.
 */
class NotNullMappedCollector(
    private val collector: FlowCollector<CollectionsData.EpisodesData>,
) : FlowCollector<PdpState> {
    override suspend fun emit(value: PdpState) {
        // A state whose collectionsData or episodesData is null is dropped entirely, so downstream
        // never sees a gap or null marker.
        value.collectionsData?.episodes?.let { episodesData ->
            collector.emit(episodesData)
        }
    }
}
