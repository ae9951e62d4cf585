/*
 * Emits exactly one AdBreakEnd to the given collector per invocation, and nothing else.
 */
package com.galratec.player.ui.sportsconsent

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

class PlayerStateCollect {
    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
