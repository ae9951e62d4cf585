/*
 * Emits the single AdBreakEvent.AdBreakEvent value into whichever collector it is given.
 */
package com.dortano.player.ui.hud.preview

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ContentRatingEmitter {
    /**
     * Suspends until the collector has handled the event.
     */
    suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>): Unit = collector.emit(
        AdBreakEvent.AdBreakEvent
    )
}
