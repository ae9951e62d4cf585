/*
 * Filters upstream boolean pairs, forwarding a pair only when its first value is true, with order
 * kept and values untransformed.
 */
package com.galratec.player.ui.sportsconsent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// region nba status
class NbaStatusFlow(
    private val upstream: Flow<Pair<Boolean, Boolean>>,
) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        val fc = object : FlowCollector<Pair<Boolean, Boolean>> {
            override suspend fun emit(value: Pair<Boolean, Boolean>) {
                val enabled = value.first
                if (enabled) collector.emit(value)
            }
        }

        // Collection runs in the caller's coroutine, so nothing flows until collect is called.
        upstream.collect(fc)
    }
}
