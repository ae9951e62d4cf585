/*
 * Exposes a flow of HUD triggers as a flow of booleans that mark Seek triggers, with
 * ScrubVibrationCollector doing the mapping.
 */
package com.dortano.player.ui.hud.linear

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScrubVibrationFlow(
    private val flow: Flow<HudTrigger>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ScrubVibrationCollector(collector))
    }
}
