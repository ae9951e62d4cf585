package com.dortano.player.ui.hud.linear

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow mapping HUD triggers to a flow of booleans.
 */
internal class StateMappedFlow(
    private val source: Flow<HudTrigger>
) : Flow<Boolean> {

    /**
     * Cold flow: every collect starts its own collection of the source, and each emitted trigger
     * yields exactly one boolean.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(StateMappingCollector(collector))
    }
}
