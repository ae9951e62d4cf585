/*
 * Wraps an upstream of group data states so that each collection runs it through a new
 * TrackingFilterCollector, which lets only complete states through.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingFilterFlow(
    private val upstream: Flow<DataState<KidsBrowseUiState.Group>>
) : Flow<DataState<KidsBrowseUiState.Group>> {

    override suspend fun collect(collector: FlowCollector<DataState<KidsBrowseUiState.Group>>) {
        upstream.collect(TrackingFilterCollector(collector))
    }
}
