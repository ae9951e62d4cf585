package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import app.catalog.model.ContentItem
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class ObserveGroupFlow(
    private val upstream: Flow<Result<ContentItem, Throwable>>,
    private val viewModel: BrowseViewModel
) : Flow<Result<GroupUiModel, Throwable>> {
    /**
     * Nothing runs until collect is called. Each collection wraps the caller's collector, so every
     * ContentItem result is mapped to a GroupUiModel result before it arrives.
     */
    override suspend fun collect(collector: FlowCollector<Result<GroupUiModel, Throwable>>) =
        upstream.collect(ObserveGroupMapCollector<Any?>(collector, viewModel))
}
