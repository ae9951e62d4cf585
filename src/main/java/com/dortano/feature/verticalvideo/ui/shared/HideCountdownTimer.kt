/*
 * Counts the focused player's remaining time down in one-second steps, writes each new value into
 * the shared map, and then calls hideCountdown.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Instrumented
class HideCountdownTimer(
    private val remainingTimeMap: MutableMap<ViewId, Duration>,
    private val focusedPlayerId: ViewId,
    private val viewModel: VerticalVideoViewModel,
    private val timerDelay: Duration,
) {
    suspend fun run() {
        // If the remaining time already starts at zero or below, the loop is skipped and the
        // countdown is hidden at once.
        while (remainingTime(remainingTimeMap, focusedPlayerId, timerDelay) > Duration.ZERO) {
            delay(1.seconds)
            remainingTimeMap[focusedPlayerId] =
                remainingTime(remainingTimeMap, focusedPlayerId, timerDelay) - 1.seconds
        }
        hideCountdown(viewModel, focusedPlayerId)
    }
}
