/*
 * Emits true for each Seek trigger and false for any other trigger, so downstream receives one
 * boolean for every trigger, not only for seeks.
 */
package com.dortano.player.ui.hud.linear

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.FlowCollector

internal class ScrubVibrationCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<HudTrigger> {
    override suspend fun emit(value: HudTrigger) {
        val isVibrationTrigger = value == HudTrigger.Seek
        collector.emit(isVibrationTrigger)
    }
}
