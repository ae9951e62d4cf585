/*
 * Wraps a downstream collector so every incoming ad break position is sent on as a pair with the
 * one event fixed at construction.
 */
package com.dortano.player.ui.hud.vod

import ads.model2.AdBreakEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.FlowCollector

/** Emits the captured event together with each position. */
@Instrumented
 class AdBreakPositionCollector(
 private val value: FlowCollector<Pair<AdBreakEvent?, CoreAdBreakPosition?>>,
 private val event: AdBreakEvent?,
 ) : FlowCollector<CoreAdBreakPosition?> {

 override suspend fun emit(position: CoreAdBreakPosition?) {
 // Nulls pass through unchanged in either slot.
 value.emit(event to position)
 }

}
