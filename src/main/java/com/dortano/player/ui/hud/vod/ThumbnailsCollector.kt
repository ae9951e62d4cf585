/*
 * Maps each HudTrigger to the Boolean from isNotNone and forwards it downstream, one value per
 * trigger.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import hud.overlay.isNotNone
import kotlinx.coroutines.flow.FlowCollector

internal class ThumbnailsCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<HudTrigger> {
    override suspend fun emit(value: HudTrigger) {
        downstream.emit(value.isNotNone())
    }
}
