/*
 * Turns a HudTrigger flow into a Boolean flow; collecting runs the source through
 * BooleanMapCollector, so each trigger yields exactly one Boolean.
 */
package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class BooleanMapFlow(private val flow: Flow<HudTrigger>) : Flow<Boolean> {
  public override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(BooleanMapCollector(collector))
}
