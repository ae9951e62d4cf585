/*
 * Turns one ad-break event into a stream of values for a collector, using the presenter it wraps
 * for signalling and for looking up break positions.
 */
package com.dortano.player.ui.hud.playlist

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class AdsFlatMapLatest(private val outer: PlaylistHudPresenterImpl) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, event: AdBreakEvent) {
        // A start first sends Unit, then emits everything AdBreakPositionFlow yields; any other
        // event emits exactly one pair of the event and null.
        if (event.isAdBreakStart) {
            outer.adsEventChannel().send(Unit)
            val positions = outer.observeAdBreakPositions().invoke()
            collector.emitAll(AdBreakPositionFlow(positions, event))
        } else {
            collector.emitAll(flowOf(event to null))
        }
    }
}
