/*
 * Turns each (ad break event, position) pair from upstream into an ad countdown disclaimer state
 * and emits it downstream. The countdown itself is built by the presenter, and the presenter's
 * seeking flag is cleared whenever a countdown comes back with zero total time.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.addisclaimer.DisclaimerSize
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration

class AdDisclaimerCollector<in T>(
    private val downstream: FlowCollector<AdCountDownDisclaimerState>,
    private val presenter: PictureInPictureHudPresenterImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit Pairs of an event and a nullable position, and any other value throws
        // here.
        @Suppress("UNCHECKED_CAST")
        val (adBreakEvent: AdBreakEvent, adBreakPosition: CoreAdBreakPosition?) =
            value as Pair<AdBreakEvent, CoreAdBreakPosition?>
        val countDownState = presenter.buildCountdownStateFor(adBreakPosition, adBreakEvent)
        // The flag is written only while it is true, so a zero-length countdown clears a pending
        // seeking state and otherwise leaves it alone.
        if (countDownState.totalTime == Duration.ZERO && presenter.seekingState.value) {
            presenter.seekingState.value = false
        }

        val amsDisclaimerState = if (countDownState.visibility.isVisible) {
            AdCountDownDisclaimerState(
                countDownState = countDownState,
                type = DisclaimerSize.Small,
                showLabel = false,
                showCountDown = true,
                visibility = if (adBreakEvent.isAdBreakStart) {
                    AdCountDownDisclaimerState.Visibility.Visible
                } else {
                    AdCountDownDisclaimerState.Visibility.Hidden
                }
            )
        } else {
            // An invisible countdown yields the default disclaimer state.
            AdCountDownDisclaimerState()
        }

        downstream.emit(amsDisclaimerState)
    }
}
