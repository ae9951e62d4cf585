/*
 * Turns a flow of BrowseUiState into a flow of each state's group DataState, mapping every
 * upstream emission through a MappingCollector.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps to the [DataState] of the group. */
internal class ActionStateFlow(
    private val source: Flow<BrowseUiState>,
) : Flow<DataState<BrowseUiState.Group>> {
    override suspend fun collect(collector: FlowCollector<DataState<BrowseUiState.Group>>) {
        // Each collect call wraps the caller's collector anew and collects the source.
        source.collect(MappingCollector(collector))
    }
}
