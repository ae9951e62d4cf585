/*
 * Emits one AdBreakEnd event to the collector when invoked, then returns.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAdsFlow() {

    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
        return collector.emit(AdBreakEvent.AdBreakEnd)
    }

}
