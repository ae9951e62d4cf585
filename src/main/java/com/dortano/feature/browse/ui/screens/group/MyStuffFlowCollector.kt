/*
 * Emits the current group's ui model for each state that has one; states where current or uiModel
 * is null are skipped.
 */
package com.dortano.feature.browse.ui.screens.group

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class MyStuffFlowCollector(
    private val collector: FlowCollector<GroupUiModel>
) : FlowCollector<GroupDetailUiState> {
    override suspend fun emit(value: GroupDetailUiState) {
        value.group.current?.uiModel?.let {
            collector.emit(it)
        }
    }
}
