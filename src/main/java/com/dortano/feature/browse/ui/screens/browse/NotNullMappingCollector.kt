package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector

/** Maps each state to its group's [GroupUiModel], skipping states without one. */
internal class NotNullMappingCollector(
    private val downstream: FlowCollector<GroupUiModel>,
) : FlowCollector<BrowseUiState> {
    override suspend fun emit(value: BrowseUiState) {
        // Both the group value and its ui model may be null; either case emits nothing.
        value.group.current?.uiModel?.let { downstream.emit(it) }
    }
}
