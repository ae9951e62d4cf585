/*
 * Adapts a flow of CoreAdBreakPosition into a flow of pairs tagged with one AdBreakEvent; nothing
 * runs until collect starts the source flow.
 */
package com.dortano.player.ui.hud.vodchannel

import ads.model2.AdBreakEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class AdBreakPositionFlow(private val flow: Flow<CoreAdBreakPosition>, private val adBreakEvent: AdBreakEvent) :
    Flow<Pair<AdBreakEvent?, CoreAdBreakPosition>> {
  /**
   * The pair type allows a null event, but each pair from here carries the non-null constructor
   * event.
   */
  public override suspend fun collect(collector: FlowCollector<Pair<AdBreakEvent?, CoreAdBreakPosition>>) =
      flow.collect(AdBreakPositionCollector(collector, adBreakEvent))
}
