package com.dortano.feature.browse.ui.screens.browse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

/** Only emits to downstream if element is an error state. */
internal class ActionFilterCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-failure value, including null, is silently dropped.
        if (value is DataState.Failure<*>) {
            downstream.emit(value)
        }
    }
}
