/*
 * Tags each collected value with the ad break event fixed at construction and emits the pair
 * downstream, one pair per value.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.FlowCollector

class AdBreakPositionCollector<T>(
    private val downstream: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
    private val adBreakEvent: AdBreakEvent,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val position = value as CoreAdBreakPosition
        return downstream.emit(adBreakEvent to position)
    }

}
