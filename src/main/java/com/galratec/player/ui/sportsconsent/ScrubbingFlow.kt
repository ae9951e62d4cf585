/*
 * Filters upstream boolean pairs, forwarding a pair only when its first value is true, with order
 * kept and values untransformed.
 */
package com.galratec.player.ui.sportsconsent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// region scrubbing
class ScrubbingFlow(
    private val upstream: Flow<Pair<Boolean, Boolean>>,
) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        val fc = object : FlowCollector<Pair<Boolean, Boolean>> {
            override suspend fun emit(value: Pair<Boolean, Boolean>) {
                val enabled = value.first
                // For example, (false, true) is dropped, while (true, true) passes through
                // unchanged.
                if (enabled) collector.emit(value)
            }
        }

        upstream.collect(fc)
    }
}
