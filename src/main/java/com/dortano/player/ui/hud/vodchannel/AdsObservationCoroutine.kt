/*
 * Emits a single AdBreakEnd event into the supplied collector, then returns once that emit
 * completes.
 */
package com.dortano.player.ui.hud.vodchannel

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

private class AdsObservationCoroutine {
    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
