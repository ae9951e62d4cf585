/*
 * Wraps a flow of ad break positions so that each position comes out paired with one fixed ad
 * break event. Collecting this flow starts collecting the upstream flow through
 * AdBreakPositionCollector.
 */
package com.dortano.player.ui.hud.linear

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdBreakFlow(
    private val flow: Flow<CoreAdBreakPosition>,
    private val adBreakEvent: AdBreakEvent,
) : Flow<Pair<AdBreakEvent, CoreAdBreakPosition>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
    ) {
        flow.collect(AdBreakPositionCollector(collector, adBreakEvent))
    }
}
