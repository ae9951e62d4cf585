package com.dortano.core.network.usecase

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the connected flow. If the [lastValue] is false and the next value is true, that means the
 * network has been reconnected. If so, it will be emitted to the collector.
 *
 * In this case we don't care about any other values.
 */
internal class ReconnectedCollector(
    private var lastValue: Boolean?,
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Boolean> {
    /**
     * Emits only on a false-to-true transition; with a null or true previous value a true is
     * ignored.
     */
    override suspend fun emit(value: Boolean) {
        if (lastValue == false && value) {
            collector.emit(Unit)
        }
        lastValue = value
    }
}
