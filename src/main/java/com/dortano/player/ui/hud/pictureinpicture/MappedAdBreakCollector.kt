/*
 * Ignores the content of each value and emits AdBreakEnd downstream once per upstream value.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

class MappedAdBreakCollector<in T>(
    private val downstream: FlowCollector<AdBreakEvent.AdBreakEnd>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(AdBreakEvent.AdBreakEnd)
    }
}
