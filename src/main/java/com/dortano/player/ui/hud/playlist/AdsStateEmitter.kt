/*
 * Emits a single AdBreakEnd to the given collector on each invocation.
 */
package com.dortano.player.ui.hud.playlist

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

class AdsStateEmitter {

    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
