/*
 * Exposes a HudTrigger flow as a Boolean flow: each collect wraps the downstream collector in
 * BooleanMapCollector and collects upstream through it.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapFlow(private val upstream: Flow<HudTrigger>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val mapCollector = BooleanMapCollector<HudTrigger>(collector)
        upstream.collect(mapCollector)
    }
}
