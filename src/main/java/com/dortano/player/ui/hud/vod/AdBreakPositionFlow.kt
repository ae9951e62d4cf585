/*
 * Turns a position flow into a flow of event–position pairs. Collecting it collects the wrapped
 * flow, and AdBreakPositionCollector tags each position with the stored event.
 */
package com.dortano.player.ui.hud.vod

import ads.model2.AdBreakEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Pairs each ad break position with the captured ad break event. */
@Instrumented
 class AdBreakPositionFlow(
 private val pos: Flow<CoreAdBreakPosition?>,
 private val event: AdBreakEvent?,
 ) : Flow<Pair<AdBreakEvent?, CoreAdBreakPosition?>> {

 override suspend fun collect(value: FlowCollector<Pair<AdBreakEvent?, CoreAdBreakPosition?>>) {
 // Each call collects the upstream flow again.
 pos.collect(AdBreakPositionCollector(value, event))
 }

}
