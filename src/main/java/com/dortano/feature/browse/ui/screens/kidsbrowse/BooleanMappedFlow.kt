/*
 * Wraps a UI-state flow so each collection re-collects upstream through BooleanMappedCollector,
 * yielding one nullable Boolean per state.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanMappedFlow(
    private val upstream: Flow<KidsBrowseUiState>,
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(BooleanMappedCollector(collector))
    }
}
