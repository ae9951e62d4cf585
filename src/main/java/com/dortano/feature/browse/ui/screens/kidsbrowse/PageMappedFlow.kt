package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.catalog.model.ContentItem
import app.collections.group.GroupUiModel
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mapped pages flow. Failures are passed on unchanged; success items go through the
 * [toPageModel] conversion, which requires the current UI state.
 */
internal class PageMappedFlow(private val source: Flow<Result<ContentItem, Throwable>>, private val viewModel: KidsBrowseViewModel) : Flow<Result<GroupUiModel, Throwable>> {
    /**
     * Each collection starts a new source collection; the view model is shared by every collector.
     */
    override suspend fun collect(collector: FlowCollector<Result<GroupUiModel, Throwable>>) {
        source.collect(PageMappedCollector(collector, viewModel))
    }
}
