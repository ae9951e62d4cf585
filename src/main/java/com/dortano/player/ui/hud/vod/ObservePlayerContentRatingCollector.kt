/*
 * Emits one AdBreakEnd event into the given collector per invocation and takes no other input.
 */
package com.dortano.player.ui.hud.vod

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

class ObservePlayerContentRatingCollector() {
    suspend operator fun invoke(
        collector: FlowCollector<AdBreakEvent>,
    ){
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
