/*
 * Handles each rail result for one content format: on success the rail goes to RailStateReducer
 * through setState, and on failure the error is reported to the view model.
 */
package com.dortano.feature.search.ui.screens.search

import app.catalog.model.CollectionRail
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import search.ContentFormat

class NoResultsFlowCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: SearchViewModel,
    private val contentFormat: ContentFormat,
) : FlowCollector<Result<CollectionRail>> {
    override suspend fun emit(value: Result<CollectionRail>) {
        when (value) {
            is Result.Success -> viewModel.setState(RailStateReducer(viewModel, value.value, contentFormat))
            is Result.Failure -> viewModel.handleResultsError(contentFormat, value.error)
        }
        // Unit is emitted after both success and failure, so downstream gets one signal per
        // result.
        collector.emit(Unit)
    }
}
