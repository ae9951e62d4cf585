/*
 * Cold flow: each collect starts a fresh collection of the upstream flow through
 * FilteredTrackingCollector, so states whose isComplete is false never reach the caller.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun FilteredTrackingFlow(flow: Flow<DataState<CollectionUiModel>>): Flow<DataState<CollectionUiModel>> =
    object : Flow<DataState<CollectionUiModel>> {
        override suspend fun collect(collector: FlowCollector<DataState<CollectionUiModel>>) {
            flow.collect(FilteredTrackingCollector(collector))
        }
    }
