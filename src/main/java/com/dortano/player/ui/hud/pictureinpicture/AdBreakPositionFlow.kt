/*
 * Wraps a position flow so each emitted position arrives paired with one ad break event fixed at
 * construction.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdBreakPositionFlow(
    private val source: Flow<CoreAdBreakPosition>,
    private val adBreakEvent: AdBreakEvent?,
): Flow<Pair<AdBreakEvent?, CoreAdBreakPosition>> {
    override suspend fun collect(collector: FlowCollector<Pair<AdBreakEvent?, CoreAdBreakPosition>>) {
        // Each collection re-collects the source, and the same event, null included, goes with
        // every position.
        source.collect { adBreakPosition ->
            collector.emit(Pair(adBreakEvent, adBreakPosition))
        }
    }
}
