package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each state to its group's [GroupUiModel], skipping states without one. */
internal class MappedMenuFlow(
    private val source: Flow<BrowseUiState>,
) : Flow<GroupUiModel> {
    /**
     * Each collect starts a fresh collection of the source; nothing is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<GroupUiModel>) {
        // States whose group has no ui model are dropped, so downstream only sees loaded groups.
        source.collect(NotNullMappingCollector(collector))
    }
}
