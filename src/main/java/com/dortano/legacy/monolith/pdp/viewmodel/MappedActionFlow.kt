package com.dortano.legacy.monolith.pdp.viewmodel

import app.home.HomeTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms PdpState flow to emit its HomeTab (pdpArea).
 *
 * Equivalent to: map { it.pdpArea }
 */
class MappedActionFlow(
    private val sourceFlow: Flow<PdpState>,
) : Flow<HomeTab> {
    override suspend fun collect(collector: FlowCollector<HomeTab>) {
        // Wraps the caller's collector per collect call, so the mapping is independent for each
        // collector.
        sourceFlow.collect(MappedActionCollector(collector))
    }
}
