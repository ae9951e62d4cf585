/*
 * Adapts a Boolean flow into a BingeState flow: each collect wraps the downstream collector in
 * BingeStateMapCollector and collects upstream through it.
 */
package com.dortano.player.ui.hud.vod

import app.binge.BingeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BingeStateFlow(private val upstream: Flow<Boolean>) : Flow<BingeState> {
    override suspend fun collect(collector: FlowCollector<BingeState>) {
        val mapCollector = BingeStateMapCollector<Boolean>(collector)
        upstream.collect(mapCollector)
    }
}
