/*
 * Wraps a position flow so that collecting it tags every position with one fixed ad break event
 * through AdBreakPositionCollector, and each collect call collects the source anew.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdBreakPositionFlow(
    private val source: Flow<CoreAdBreakPosition>,
    private val adBreakEvent: AdBreakEvent,
) : Flow<Pair<AdBreakEvent, CoreAdBreakPosition>> {

    override suspend fun collect(collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>) {
        return source.collect(AdBreakPositionCollector(collector, adBreakEvent))
    }

}
