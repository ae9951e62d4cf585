/*
 * Gives callers a signal with no payload for the end of playback, derived from the repository's
 * status stream.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.PlayerUnitUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import playback.session2.PlaybackState

/**
 * Emits [Unit] each time [SessionStateRepository.playbackStateFlow] reports
 * [PlaybackState.FINISHED].
 */
class ObserveSessionStatusFinishUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository
) : PlayerUnitUseCase {

    /**
     * The empty map lambda yields Unit; repeated FINISHED emissions each pass through, since
     * nothing here removes duplicates.
     */
    override operator fun invoke(): Flow<Unit> = sessionStateRepository.observeSessionStatus()
        .filter { it == PlaybackState.FINISHED }
        .map { }
}
