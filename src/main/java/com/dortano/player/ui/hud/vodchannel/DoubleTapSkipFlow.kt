/*
 * Wraps a DoubleTapToSkipEvent flow so that DoubleTapSkipCollector handles each tap with the given
 * presenter, giving one nullable event per tap in order.
 */
package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class DoubleTapSkipFlow(private val flow: Flow<DoubleTapToSkipEvent>, private val
    presenter: VodChannelHudPresenterImpl) : Flow<DoubleTapToSkipEvent?> {
  public override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent?>) =
      flow.collect(DoubleTapSkipCollector(collector, presenter))
}
