/*
 * Receives each ad break position from upstream and passes it downstream as a pair. The pair's
 * first item is the ad break event given at construction, the same for every emission.
 */
package com.dortano.player.ui.hud.linear

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.FlowCollector

internal class AdBreakPositionCollector(
    private val collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
    private val adBreakEvent: AdBreakEvent,
) : FlowCollector<CoreAdBreakPosition> {
    override suspend fun emit(value: CoreAdBreakPosition) {
        collector.emit(adBreakEvent to value)
    }
}
