/*
 * Cold flow: each collect re-collects the UI state flow through MappedTrackingCollector, so
 * downstream gets one data state per UI state with a non-null collection.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun MappedTrackingFlow(flow: Flow<CollectionDetailUiState>): Flow<DataState<CollectionUiModel>> =
    object : Flow<DataState<CollectionUiModel>> {
        override suspend fun collect(collector: FlowCollector<DataState<CollectionUiModel>>) {
            flow.collect(MappedTrackingCollector(collector))
        }
    }
