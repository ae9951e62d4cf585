/*
 * Shorthand to emit AdBreakEnd into any ad break event collector.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<AdBreakEvent>.emitAdBreakEnd() {
    emit(AdBreakEvent.AdBreakEnd)
}
