/*
 * Turns a flow of screen states into a flow of group models; each collect runs upstream through a
 * MyStuffFlowCollector that filters and unwraps.
 */
package com.dortano.feature.browse.ui.screens.group

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MyStuffFlow(private val upstream: Flow<GroupDetailUiState>) : Flow<GroupUiModel> {
    override suspend fun collect(collector: FlowCollector<GroupUiModel>) {
        upstream.collect(MyStuffFlowCollector(collector))
    }
}
