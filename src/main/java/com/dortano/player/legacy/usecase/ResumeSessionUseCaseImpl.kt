package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.ResumeUseCase

/**
 * Legacy implementation that delegates directly to [PlaybackController.resume].
 * @see PauseSessionUseCaseImpl for the symmetrical pause implementation.
 */
internal class ResumeSessionUseCaseImpl(
    private val sessionControllerRepository: PlaybackController
) : ResumeUseCase {

    /**
     * This mirrors pause, calling the controller with no state check of its own.
     */
    fun resume() = sessionControllerRepository.resume()

    override operator fun invoke() = resume()
}
