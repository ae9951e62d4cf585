/*
 * Turns one ad break event into a flow and emits all of it: a break start gets its positions from
 * AdBreakPositionFlow, and any other event becomes a single (event, null) pair.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class AdBreakFlatMapLatest(
    private val presenter: PictureInPictureHudPresenterImpl
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, adBreakEvent: AdBreakEvent) {
        val flow = if (adBreakEvent.isAdBreakStart) {
            AdBreakPositionFlow(
                presenter.getAdBreakPositionUseCase(),
                adBreakEvent
            )
        } else {
            flowOf((adBreakEvent to null))
        }

        collector.emitAll(flow)
    }
}
