package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

/** Maps to the menu Id, then emits to the downstream collector. */
internal class MenuIdCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<BrowseUiState> {
    override suspend fun emit(value: BrowseUiState) {
        // States without a selected item or alias emit nothing.
        value.menu.selectedMenuItem?.alias?.let { downstream.emit(it) }
    }
}
