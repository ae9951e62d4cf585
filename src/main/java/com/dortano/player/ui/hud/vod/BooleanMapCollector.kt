/*
 * Turns each HudTrigger into the Boolean from isNotNone and emits it downstream; values of other
 * types fail the cast.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import hud.overlay.isNotNone
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as HudTrigger).isNotNone())
    }
}
