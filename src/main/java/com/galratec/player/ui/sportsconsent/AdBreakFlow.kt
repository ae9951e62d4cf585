/*
 * Forwards only the upstream ad-break pairs whose first value is true, unchanged and in order, to
 * the downstream collector.
 */
package com.galratec.player.ui.sportsconsent

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdBreakFlow(private val upstream: Flow<Pair<Boolean, AdBreakEvent>>) : Flow<Pair<Boolean, AdBreakEvent>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, AdBreakEvent>>) {
        val filterCollector = object : FlowCollector<Pair<Boolean, AdBreakEvent>> {
            override suspend fun emit(value: Pair<Boolean, AdBreakEvent>) {
                val enabled = value.first
                // A pair with a false flag is dropped without any replacement emission.
                if (enabled) collector.emit(value)
            }
        }

        upstream.collect(filterCollector)
    }
}
