package com.dortano.player.ui.hud.linear

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector class transforming the emitted HUD trigger to a boolean.
 *
 * @param collector The downstream Flow collector.
 */
internal class StateMappingCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<HudTrigger> {

    /**
     * Emits whether the emitted HUD trigger equals [HudTrigger.Seek].
     */
    override suspend fun emit(value: HudTrigger) {
        // Only Seek maps to true; any other trigger emits false, so repeated non-seek triggers
        // still emit false each time.
        collector.emit(value == HudTrigger.Seek)
    }
}
