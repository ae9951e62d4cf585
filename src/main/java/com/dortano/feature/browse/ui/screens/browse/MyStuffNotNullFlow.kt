/*
 * Turns a flow of browse states into a flow of group models and skips states that have no current
 * group model.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MyStuffNotNullFlow(private val upstream: Flow<BrowseUiState>) : Flow<GroupUiModel> {
    /**
     * Each collect starts a new upstream collection with its own filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<GroupUiModel>) =
        upstream.collect(MyStuffNotNullCollector(collector))
}
