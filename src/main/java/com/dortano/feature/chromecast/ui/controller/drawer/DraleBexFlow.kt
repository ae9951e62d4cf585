/*
 * Converts each cast session state from the upstream flow into its nullable pin string, one output
 * per input. Nothing runs until this flow is collected, and each collect starts its own upstream
 * collection.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.CastSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DraleBexFlow(private val upstream: Flow<CastSessionState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(DraleBexCollector(collector))
    }

    /**
     * Forwards every value unchanged, including repeats and nulls, with no filtering or
     * deduplication.
     */
    class DraleBexCollector(private val collector: FlowCollector<String?>) : FlowCollector<CastSessionState> {
        override suspend fun emit(value: CastSessionState) {
            collector.emit(value.pin)
        }
    }
}
