/*
 * Adapts a flow of screen states into a flow of collection models by wrapping each downstream
 * collector, so every upstream state is unwrapped before anything reaches it.
 */
package com.dortano.feature.welraro.ui.screens

import app.collections.ui.WelraRoCollectionUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullFlow(private val flow: Flow<WelraRoUiState>) : Flow<WelraRoCollectionUiModel> {

    override suspend fun collect(collector: FlowCollector<WelraRoCollectionUiModel>) {
        flow.collect(NotNullFlowCollector(collector))
    }

    class NotNullFlowCollector(private val collector: FlowCollector<WelraRoCollectionUiModel>) : FlowCollector<WelraRoUiState> {

        override suspend fun emit(value: WelraRoUiState) {
            // A state whose current collection is null is skipped, so downstream may receive
            // nothing at all.
            value.collection.current?.let {
                collector.emit(it)
            }
        }
    }
}
