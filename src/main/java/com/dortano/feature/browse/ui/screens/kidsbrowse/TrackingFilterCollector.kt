package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingFilterCollector(
    private val collector: FlowCollector<DataState<KidsBrowseUiState.Group2>>
) : FlowCollector<DataState<KidsBrowseUiState.Group2>> {

    override suspend fun emit(value: DataState<KidsBrowseUiState.Group2>) {
        // Loading and other incomplete states are dropped, so downstream receives only complete
        // data states.
        if (value.isComplete) {
            collector.emit(value)
        }
    }
}
