/*
 * Pauses playback through the playback controller, either by calling pause() or by invoking the
 * use case.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.ResetPlayerUseCase

/**
 * Legacy implementation that delegates directly to [PlaybackController.pause].
 */
internal class PauseSessionUseCaseImpl(
    private val sessionControllerRepository: PlaybackController
) : ResetPlayerUseCase {

    fun pause() = sessionControllerRepository.pause()

    /**
     * Routes through pause(), so both entry points do the same thing.
     */
    override operator fun invoke() = pause()
}
