/*
 * Exposes a UI-state flow as a flow of nullable domain ids by collecting upstream through
 * MappedCollector on each collect.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val upstream: Flow<KidsBrowseUiState>,
) : Flow<ContentItem.Id?> {

    override suspend fun collect(collector: FlowCollector<ContentItem.Id?>) {
        upstream.collect(MappedCollector(collector))
    }
}
