/*
 * Forwards each HudTrigger downstream as the Boolean returned by isNotNone, one output per input,
 * in order.
 */
package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import hud.overlay.HudTrigger
import hud.overlay.isNotNone
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class BooleanMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<HudTrigger> {
  public override suspend fun emit(value: HudTrigger) = collector.emit(value.isNotNone())
}
