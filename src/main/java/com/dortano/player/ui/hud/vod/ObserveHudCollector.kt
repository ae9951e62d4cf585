/*
 * Maps each HudTrigger to true when it is Seek and false otherwise, and passes that flag
 * downstream.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveHudCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<HudTrigger> {
    override suspend fun emit(value: HudTrigger) {
        downstream.emit(value == HudTrigger.Seek)
    }
}
