/*
 * Pairs each incoming CoreAdBreakPosition with the AdBreakEvent fixed at construction and forwards
 * the pair to the wrapped collector.
 */
package com.dortano.player.ui.hud.vodchannel

import ads.model2.AdBreakEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class AdBreakPositionCollector(private val collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
    private val adBreakEvent: AdBreakEvent) : FlowCollector<CoreAdBreakPosition> {
  /**
   * Suspends until the downstream collector has accepted the pair, so each position is handled
   * before the next one arrives.
   */
  public override suspend fun emit(value: CoreAdBreakPosition) = collector.emit(Pair(adBreakEvent, value))
}
