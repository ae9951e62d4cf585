/*
 * Extracts the collection data state from each UI state, emitting nothing for states whose
 * collection is null.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

internal fun MappedTrackingCollector(collector: FlowCollector<DataState<CollectionUiModel>>) =
    FlowCollector<CollectionDetailUiState> { state ->
        state.collection?.let { collector.emit(it) }
    }
