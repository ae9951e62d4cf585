/*
 * On each double tap, reads the presenter's current HUD progress, asks the presenter to skip
 * backward or forward, and emits a matching event, or null.
 */
package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

@Instrumented
internal class DoubleTapSkipCollector(private val collector: FlowCollector<DoubleTapToSkipEvent?>,
    private val presenter: VodChannelHudPresenterImpl) : FlowCollector<DoubleTapToSkipEvent> {
  public override suspend fun emit(value: DoubleTapToSkipEvent) {
    val state = presenter.hudState.value
    val progress = state?.progress
    val currentTime = progress?.currentTimeInMillis
    val duration = progress?.durationInMillis
    // Without a known position and duration no skip is performed and null is emitted.
    val outputValue = if ((state == null || progress == null) || (currentTime == null || duration == null)) null else {
      val currentTimeMs = currentTime.toInt()
      val durationMs = duration.toInt()
      when (value) {
        is DoubleTapToSkipEvent.RewindDoubleTapEvent -> {
          // The presenter skip call runs on the main dispatcher and finishes before the event is
          // built and emitted.
          withContext(presenter.dispatcherProvider.main) {
            presenter.doubleTapSkipBackward(currentTimeMs)
          }
          // Example: a current time of 25000 ms gives 25000 / 10000 = 2 by integer division.
          DoubleTapToSkipEvent.RewindDoubleTapEvent(currentTimeMs / 10000, 10000)
        }
        else -> {
          withContext(presenter.dispatcherProvider.main) {
            presenter.doubleTapSkipForward(currentTimeMs, durationMs)
          }
          // Example: duration 60000 and time 25000 give (60000 - 25000) / 10000 = 3.
          DoubleTapToSkipEvent.FastForwardDoubleTapEvent((durationMs - currentTimeMs) / 10000, 10000)
        }
      }
    }
    collector.emit(outputValue)
  }
}
