package com.galratec.feature.zentabex.ui

import app.playback.SessionState
import com.dortano.player.engine.QueueState
import com.dortano.player.engine.durationOf
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.emitOperations
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

class ZentaBexViewModel {

    /**
     * Waits for playback to start, then marks the item at the player's queue position as seen
     */
    private suspend fun trackSeenItemsCoroutine(playerEngineState: QueueState) {
        // Wait until the session reports that it is playing
        playerEngineController.playerEvents
            .filterIsInstance<QueueState.Active>()
            .distinctUntilChangedBy { it.sessionState.sessionStatus }
            .first { it.sessionState.sessionStatus is SessionState.SessionStatus.Playing }

        // The state is read only after playback starts, not when the coroutine is launched.
        val state = awaitState()
        val loadedState = asLoadedStateOf(state.collectionState) ?: return
        val loadedCollection = loadedState.collection ?: return

        // The queue position comes from the QueueState passed in. An out-of-range position or
        // missing items means nothing is marked.
        val activeItem = loadedCollection.items?.getOrNull(playerEngineState.queuePosition) ?: return
        val key = activeItem.key ?: return

        saveZentaBexSeenMark.markSeen(key)
    }

    /**
     * sound-related [events][ZentaBexEvent.SoundEvent] processing
     */
    private suspend fun soundEventCoroutine(
        soundEvent: ZentaBexEvent.SoundEvent,
        currentState: ZentaBexState,
    ) {
        when (soundEvent) {
            ZentaBexEvent.SoundEvent.SoundButtonClickAction ->
                stopPlayerEngine()

            // Volume up stops the engine only while muted. Otherwise it does nothing here.
            ZentaBexEvent.SoundEvent.VolumeUpClickAction ->
                if (currentState.isMuted) {
                    stopPlayerEngine()
                }
        }
    }

    /**
     * scrubbing [events][ZentaBexEvent.ScrubEvent] coroutine
     */
    private suspend fun scrubEventCoroutine(
        currentState: ZentaBexState,
        scrubEvent: ZentaBexEvent.ScrubEvent,
    ) {
        // If any progress value is missing, the scrub event is dropped with no state change and no
        // player operation.
        val progressState = currentState.playerEngineState?.durationOf() ?: return
        val playheadOffset = progressState.currentProgress ?: return
        val assetDuration = progressState.assetDuration ?: return

        when (scrubEvent) {
            ZentaBexEvent.ScrubEvent.OnStartAction -> {
                // The scrub starts from the current playhead before playback is paused. For
                // example, 30 s of 120 s gives progress 0.25.
                applyStateUpdate { it.withScrubbing(playheadOffset, assetDuration) }
                playerEngineController.dispatch(ZentaBexPlayer.PlayerOperation.Pause)
            }

            is ZentaBexEvent.ScrubEvent.OnScrubbingAction -> {
                val scrubbingOffset = assetDuration.scaledDuration(scrubEvent.offset)
                applyStateUpdate { it.withScrubbing(scrubbingOffset, assetDuration) }
            }

            is ZentaBexEvent.ScrubEvent.OnStopAction ->
                emitOperations(jobPolicy = JobPolicy.Named("ScrubAction")) {
                    // A null offset on stop means playback resumes where it was paused, without
                    // seeking.
                    val seekOp =
                        scrubEvent.offset
                            ?.let { assetDuration.scaledDuration(it) }
                            ?.let { ZentaBexPlayer.PlayerOperation.Seek(it) }

                    // Seek is listed before Resume, so playback resumes at the scrubbed position.
                    // A null seekOp leaves Resume alone, with no seek.
                    playerEngineController.dispatch(
                        *(
                            listOfNotNull(
                                seekOp,
                                ZentaBexPlayer.PlayerOperation.Resume,
                            ).toTypedArray()
                        ),
                    )

                    // Wait briefly before leaving the scrubbing state
                    val seekDelayDuration = 250.milliseconds
                    delay(seekDelayDuration)

                    // This runs only after the delay, so the UI stays in Scrubbing for 250 ms
                    // after the seek and resume are dispatched.
                    applyStateUpdate { it.copy(scrubbingState = ZentaBexState.ScrubbingState.NotScrubbing) }
                }
        }
    }

    // {-- State Extensions

    private fun ZentaBexState.withScrubbing(
        offset: Duration,
        total: Duration,
    ) = copy(
        scrubbingState =
            ZentaBexState.ScrubbingState.Scrubbing(
                progress = (offset / total).coerceIn(0.0..1.0),
                offset = offset,
            ),
    )

    /**
     * Truncates toward zero to whole milliseconds. For example, 0.25 of a 60 s duration gives
     * 15000 ms, and 0.33333 of 1001 ms gives 333 ms.
     */
    private fun Duration.scaledDuration(multiplier: Double) =
        (this.inWholeMilliseconds * multiplier).toLong().toDuration(DurationUnit.MILLISECONDS)
}
