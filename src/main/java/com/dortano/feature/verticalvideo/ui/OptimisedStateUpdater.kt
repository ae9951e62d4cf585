/*
 * Builds a copy of the video state with each engine's current playback progress cleared. It writes
 * that copy to a Compose MutableState only when it differs from what is already there. Because
 * progress is stripped, two states that differ only in progress compare equal, and nothing is
 * written.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.runtime.MutableState
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoState
import com.dortano.player.engine.QueueState
import kotlinx.coroutines.CoroutineScope

internal class OptimisedStateUpdater(
    private val state: VerticalVideoState,
    private val optimised: MutableState<VerticalVideoState>,
) {
    suspend operator fun invoke(scope: CoroutineScope){
        val updatedState = state.copy(
            playerEngineStates = state.playerEngineStates.mapValues { (_, engineState) ->
                when (engineState) {
                    is QueueState.Active -> {
                        // The ?. keeps a missing duration state as null instead of throwing, so
                        // only existing durations lose their progress.
                        engineState.copy(
                            sessionState = engineState.sessionState.copy(
                                durationState = engineState.sessionState.durationState?.copy(
                                    currentProgress = null
                                )
                            )
                        )
                    }

                    is QueueState.Queued -> {
                        // Queued engines are kept exactly as they are, with nothing stripped from
                        // them.
                        engineState
                    }

                    is QueueState.Stopped -> {
                        // Stopped engines have their progress cleared the same way as active ones.
                        engineState.copy(
                            sessionState = engineState.sessionState.copy(
                                durationState = engineState.sessionState.durationState?.copy(
                                    currentProgress = null
                                )
                            )
                        )
                    }

                    is QueueState.Errored -> {
                        // Errored engines follow the same rule, so only queued engines can keep a
                        // progress value.
                        engineState.copy(
                            sessionState = engineState.sessionState.copy(
                                durationState = engineState.sessionState.durationState?.copy(
                                    currentProgress = null
                                )
                            )
                        )
                    }
                }
            }
        )
        // Skipping an equal write avoids notifying readers of the MutableState when the stripped
        // state has not changed.
        if (updatedState != optimised.value) {
            optimised.value = updatedState
        }
    }
}
