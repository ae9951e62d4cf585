package com.dortano.legacy.monolith.pdp.viewmodel

import app.home.HomeTab
import kotlinx.coroutines.flow.FlowCollector

/**
 * Inner FlowCollector for MappedActionFlow.
 *
 * Transforms PdpState to HomeTab (pdpArea).
 */
class MappedActionCollector(
    private val collector: FlowCollector<HomeTab>,
) : FlowCollector<PdpState> {
    override suspend fun emit(value: PdpState) {
        // Every state is forwarded, even when pdpArea is unchanged; deduplication is left to
        // callers.
        collector.emit(value.pdpArea)
    }
}
