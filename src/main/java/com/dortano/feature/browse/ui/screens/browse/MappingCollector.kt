/*
 * Forwards each BrowseUiState's group DataState to the downstream collector, one emission per
 * state, whether that state is loading, success or failure.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

/** Maps the [BrowseUiState] into it's group [DataState]. */
internal class MappingCollector(
    private val downstream: FlowCollector<DataState<BrowseUiState.Group>>,
) : FlowCollector<BrowseUiState> {
    override suspend fun emit(value: BrowseUiState) {
        downstream.emit(value.group)
    }
}
