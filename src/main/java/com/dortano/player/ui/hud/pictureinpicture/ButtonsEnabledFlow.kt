/*
 * Turns each ad break event into a Boolean taken from its isAdBreakStart, one value per source
 * event, in order.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ButtonsEnabledFlow(
    private val source: Flow<AdBreakEvent>,
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { event ->
            collector.emit(event.isAdBreakStart)
        }
    }
}
