/*
 * Carries out one HUD action against the view model, deciding from the HUD state snapshot taken
 * when the action arrived. Play and pause go to the use cases, seek buttons and scrubbing compute
 * a target for seekTo, and binge card clicks send a cast action message through the command bus
 * before hiding the card locally.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.CastActionMessage
import app.playback.actions.ActionMessageAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Instrumented
internal class CastVodHudHandleEventCoroutine(
    private val viewModel: CastVodHudViewModel,
    private val event: CastVodHudAction,
    private val currentState: CastVodHudState,
) {

    /**
     * Branches are tested in order and the first match runs, so an action that matches none does
     * nothing; the is checks smart-cast event so its progress can be read.
     */
    suspend fun run() {
        when {
            event == CastVodHudAction.ResumePauseButtonClick -> {
                // Only Paused resumes; Playing or Loading both send pause.
                if (currentState.playbackState == PlaybackState.Paused) {
                    viewModel.resumeUseCase.execute()
                } else {
                    viewModel.pauseUseCase.execute()
                }
            }

            event == CastVodHudAction.Rewind10SecButtonClick -> {
                val progress = currentState.progressState.currentProgress
                if (progress != null) {
                    // Example: progress 7s gives -3s, which is clamped to 0s. A null progress
                    // skips the seek.
                    val target = (progress - 10.seconds).coerceAtLeast(Duration.ZERO)
                    viewModel.seekTo(target)
                }
            }

            event == CastVodHudAction.FastForward10SecButtonClick -> {
                val progress = currentState.progressState.currentProgress
                val duration = currentState.progressState.duration
                if (progress != null && duration != null) {
                    // Example: progress 55s with duration 60s gives 65s, which is clamped to 60s.
                    // If either value is null, the seek is skipped.
                    val target = (progress + 10.seconds).coerceAtMost(duration)
                    viewModel.seekTo(target)
                }
            }

            event is CastVodHudAction.OnScrub -> {
                // Pauses only when playing; a Loading or already Paused player is left as it is.
                if (currentState.playbackState == PlaybackState.Playing) {
                    viewModel.pauseUseCase.execute()
                }
                // Setting this flag makes ProgressFilterCollector drop incoming progress values,
                // while scrubPosition holds the scrubbed position instead.
                viewModel.isScrubbing.value = true
                viewModel.scrubPosition.value = event.progress
            }

            event is CastVodHudAction.OnScrubEnd -> {
                viewModel.seekTo(event.progress)
            }

            event is CastVodHudAction.OnSkipIntroRecapClick -> {
                viewModel.seekTo(event.progress)
            }

            event == CastVodHudAction.OnWatchFromStartClick -> {
                viewModel.seekTo(Duration.ZERO)
            }

            event == CastVodHudAction.BingeCardPlayClick -> {
                viewModel.commandBus.execute(
                    ActionMessageAction.ActionMessageParams(CastActionMessage.QueuePlayNextMessage),
                )
                // The card is hidden using the snapshot's card state with only visible changed,
                // after the play-next message has been sent.
                viewModel.updateState { it.clearOverlay(currentState) }
            }

            event == CastVodHudAction.BingeCardDismissClick -> {
                viewModel.commandBus.execute(
                    ActionMessageAction.ActionMessageParams(CastActionMessage.DismissBingeMessage),
                )
                // clearControls makes the same change as clearOverlay and hides the card after the
                // dismiss message.
                viewModel.updateState { it.clearControls(currentState) }
            }
        }
    }

    private fun CastVodHudState.clearOverlay(
        state: CastVodHudState,
    ): CastVodHudState = copy(
        bingeCardState = state.bingeCardState.copy(visible = false),
    )

    private fun CastVodHudState.clearControls(
        state: CastVodHudState,
    ): CastVodHudState = copy(
        bingeCardState = state.bingeCardState.copy(visible = false),
    )

}
