/*
 * Turns a browse-state flow into a flow of the current group's domain content id, collecting the
 * source again for each collector.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MapFlow(private val source: Flow<BrowseUiState>) : Flow<ContentItem.Id?> {
    override suspend fun collect(collector: FlowCollector<ContentItem.Id?>) {
        source.collect(MapCollector(collector))
    }
}
