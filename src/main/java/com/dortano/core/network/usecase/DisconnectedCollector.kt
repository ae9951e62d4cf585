package com.dortano.core.network.usecase

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the connected flow. If the [lastValue] is not false (true or not yet set) and the next value is
 * false, that means the network has been disconnected. If so, it will be emitted to the collector.
 *
 * In this case we don't care about any other values.
 */
internal class DisconnectedCollector(
    private var lastValue: Boolean?,
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Boolean> {
    /**
     * Emits only on a change into false; a leading false counts because null is not false, but
     * repeated falses never emit again.
     */
    override suspend fun emit(value: Boolean) {
        if (lastValue != false && value.not()) {
            collector.emit(Unit)
        }
        // Updated after the check so the comparison always uses the previous value, not the
        // current one.
        lastValue = value
    }
}
