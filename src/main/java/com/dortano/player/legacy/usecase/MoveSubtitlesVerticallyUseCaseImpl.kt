/*
 * Applies a vertical subtitle overlay offset, but first waits until the observed player state is
 * PLAYING.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.MoveSubtitlesVerticallyUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import kotlinx.coroutines.flow.firstOrNull
import playback.session2.PlaybackState

@Instrumented
internal class MoveSubtitlesVerticallyUseCaseImpl(
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val sessionControllerRepository: PlaybackController
) : MoveSubtitlesVerticallyUseCase {

    override suspend operator fun invoke(params: MoveSubtitlesVerticallyUseCase.Params) {
        // firstOrNull suspends until the first PLAYING emission and then stops collecting; if the
        // flow completes without one, it returns null and the offset is never set.
        observeSessionStatusUseCase().firstOrNull { playbackStatus ->
            playbackStatus == PlaybackState.PLAYING
        }?.also {
            sessionControllerRepository.setOverlayOffset(params.offset)
        }
    }
}
