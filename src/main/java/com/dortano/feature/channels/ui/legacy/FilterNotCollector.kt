package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a value to [collector] only when it is `false`.
 */
class FilterNotCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Forwarded values are always false; true values are dropped with no emission.
        if (!value) collector.emit(value)
    }
}
