/*
 * Maps each browse state to whether its current group's UI model starts with a special rail, and
 * emits null when there is no group or model.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapCollector(private val collector: FlowCollector<Boolean?>) : FlowCollector<BrowseUiState> {
    override suspend fun emit(value: BrowseUiState) {
        val currentGroup = value.group
        val group2: BrowseUiState.Group? = currentGroup.current
        collector.emit(group2?.uiModel?.startsWithSpecialRail)
    }
}
