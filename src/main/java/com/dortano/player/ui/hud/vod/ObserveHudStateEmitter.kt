/*
 * Emits exactly one AdBreakEnd event into the given collector.
 */
package com.dortano.player.ui.hud.vod

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

private class ObserveHudStateEmitter {
    /**
     * The in-projection lets any collector of AdBreakEvent or a supertype receive it.
     */
    suspend operator fun invoke(collector: FlowCollector<in AdBreakEvent>) {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
