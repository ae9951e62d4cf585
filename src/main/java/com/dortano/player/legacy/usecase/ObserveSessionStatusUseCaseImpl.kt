package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.PlayerEventUseCase
import kotlinx.coroutines.flow.filterNotNull
import playback.session2.PlaybackState

/**
 * Thin pass-through to [SessionStateRepository.playbackStateFlow], exposing the current
 * [PlaybackState] of the player session as a reactive stream.
 */
class ObserveSessionStatusUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository
) : PlayerEventUseCase {
    /**
     * The returned Flow is the repository's own stream, so its replay and completion behaviour are
     * whatever the repository gives.
     */
    override operator fun invoke() = sessionStateRepository.observeSessionStatus().filterNotNull()
}
