/*
 * Passes the current group model of each browse state downstream.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MyStuffNotNullCollector(
    private val downstream: FlowCollector<GroupUiModel>
) : FlowCollector<BrowseUiState> {
    /**
     * When group.current or its uiModel is null, the state is dropped and nothing is emitted.
     */
    override suspend fun emit(value: BrowseUiState) =
        value.group.current?.uiModel?.let { downstream.emit(it) } ?: Unit
}
