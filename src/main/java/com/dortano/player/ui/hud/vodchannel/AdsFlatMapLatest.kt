/*
 * Expands each ad break event into a stream of event and position pairs: a start event relays
 * every position from the presenter's ad-break position use case, and any other event yields one
 * pair with a null position.
 */
package com.dortano.player.ui.hud.vodchannel

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private class AdsFlatMapLatest(private val presenter: VodChannelHudPresenterImpl) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, event: AdBreakEvent) {
        if (event.isAdBreakStart) {
            // Notify the double-tap handler, then pair the event with each ad break position
            presenter.doubleTapToSkipEventHandler.send(Unit)
            val adBreak = presenter.observeAdBreakPositionUseCase()
            collector.emitAll(adBreak.map { positionInAdBreak -> event to positionInAdBreak })
        } else {
            // Wrapping the pair in flowOf keeps the output a Pair even when no position applies.
            collector.emitAll(flowOf(event to null))
        }
    }
}
