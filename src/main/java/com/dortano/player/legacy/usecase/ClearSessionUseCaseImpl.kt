/*
 * Ends the playback session by releasing the PlaybackController; invoke only calls stop, so both
 * entry points do the same release.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.EndSessionUseCase
import app.playback.error.CodedException

internal class ClearSessionUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
) : EndSessionUseCase {
    @Throws(CodedException::class)
    public fun stop() {
        sessionControllerRepository.release()
    }

    override fun invoke() {
        stop()
    }
}
