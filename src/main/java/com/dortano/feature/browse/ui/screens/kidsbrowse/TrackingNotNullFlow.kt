/*
 * Exposes the non-null group data states of an upstream UI state flow; each collect call starts a
 * fresh upstream collection through a TrackingNotNullCollector.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingNotNullFlow(
    private val upstream: Flow<KidsBrowseUiState>
) : Flow<DataState<KidsBrowseUiState.Group>> {

    override suspend fun collect(
        collector: FlowCollector<DataState<KidsBrowseUiState.Group>>
    ) {
        upstream.collect(TrackingNotNullCollector(collector))
    }
}
