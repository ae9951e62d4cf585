/*
 * Handles each double-tap skip gesture by reading the presenter's current progress, skipping the
 * player by 10000 ms and emitting a rebuilt event downstream. A gesture that arrives when there is
 * no state or no progress is dropped and nothing is emitted.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DoubleTapSkipCollector(
    private val collector: FlowCollector<DoubleTapToSkipEvent>,
    private val presenter: LinearHudPresenterImpl,
) : FlowCollector<DoubleTapToSkipEvent> {
    override suspend fun emit(value: DoubleTapToSkipEvent) {
        // The state is read when the tap arrives, so the skip starts from the position at that
        // moment.
        val newState = presenter.state.value
        val progress = newState?.progress
        val currentPosition = progress?.currentTimeInMillis
        val duration = progress?.durationInMillis
        // Skips the player and emits an event sized to the range left in the skip direction
        val valueToEmit = if (currentPosition != null && duration != null) {
            when(value) {
                is DoubleTapToSkipEvent.RewindDoubleTapEvent -> {
                    presenter.skipBackward(currentPosition, 10000)
                    // The first argument is the number of whole 10000 ms steps before the current
                    // position; for example, 25000 ms gives 2.
                    DoubleTapToSkipEvent.RewindDoubleTapEvent(
                        (currentPosition / 10000).toInt(),
                        10000
                    )
                }
                else -> {
                    presenter.skipForward(currentPosition, 10000)
                    // Any event that is not a rewind is treated as fast forward. With a duration
                    // of 60000 and a position of 25000, the first argument is 3.
                    DoubleTapToSkipEvent.FastForwardDoubleTapEvent(
                        ((duration - currentPosition) / 10000).toInt(),
                        10000
                    )
                }
            }
        } else {
            null
        }
        if (valueToEmit != null) {
            collector.emit(valueToEmit)
        }
    }
}
