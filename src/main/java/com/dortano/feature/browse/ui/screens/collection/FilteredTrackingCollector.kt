/*
 * Wraps a collector of collection data states, forwarding a state only when its isComplete flag is
 * true and dropping every other state.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

internal fun FilteredTrackingCollector(collector: FlowCollector<DataState<CollectionUiModel>>) =
    FlowCollector<DataState<CollectionUiModel>> { dataState ->
        if (dataState.isComplete) {
            collector.emit(dataState)
        }
    }
