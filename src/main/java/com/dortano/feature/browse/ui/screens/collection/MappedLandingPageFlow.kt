/*
 * Cold flow of landing page ids: each collect re-collects the UI state flow through
 * MappedLandingPageCollector, yielding one id or null per state.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun MappedLandingPageFlow(flow: Flow<CollectionDetailUiState>): Flow<RailDefinition.ContentId?> =
    object : Flow<RailDefinition.ContentId?> {
        override suspend fun collect(collector: FlowCollector<RailDefinition.ContentId?>) {
            flow.collect(MappedLandingPageCollector(collector))
        }
    }
