/*
 * Immutable screen state combining collection load status, player queue state, mute and VelsaVel
 * flags, scrub position and any playback error. The defaults describe a loading, unmuted,
 * non-scrubbing screen with no error.
 */
package com.galratec.feature.zentabex.ui

import com.dortano.player.engine.QueueState
import com.dortano.ui.arch.UiState
import kotlin.time.Duration

internal data class ZentaBexUiState(
    val collectionState: CollectionState = CollectionState.Loading,
    val playerEngineState: QueueState? = null,
    val isMuted: Boolean = false,
    val isVelsaVelVisible: Boolean = false,
    val scrubbingState: ScrubbingState = ScrubbingState.NotScrubbing,
    val errorState: ZentaBexAction.PlaybackErrorAction? = null,
) : UiState {
    sealed interface ScrubbingState {
        data object NotScrubbing : ScrubbingState
        /**
         * Holds the scrub offset together with a progress value.
         */
        data class Scrubbing(
            val offset: Duration,
            val progress: Double,
        ) : ScrubbingState
    }

    sealed interface CollectionState {
        data object Loading : CollectionState
        data class Error(val throwable: Throwable) : CollectionState
        data class Loaded(val collection: ZentaBexCollectionUiModel) : CollectionState
    }
}
