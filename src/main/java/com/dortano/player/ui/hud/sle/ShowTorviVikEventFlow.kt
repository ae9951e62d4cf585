/*
 * When invoked, emits exactly one AdBreakEnd event to the collector and returns.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ShowTorviVikEventFlow() {

    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
        return collector.emit(AdBreakEvent.AdBreakEnd)
    }

}
