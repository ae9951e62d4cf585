package com.dortano.player.usecase

import com.dortano.player.repository.PlayerExitStore
import playback.state.PlaybackStatus

/**
 * This component provides the [PlaybackStatus] instructions for video player exit.
 */
internal class PlayerExitActionsUseCaseImpl(
    private val playerExitActionChannelRepository: PlayerExitStore,
) : PlayerExitActionsUseCase {

    /**
     * Returns the store's exit-action stream directly, with no filtering or mapping.
     */
    override fun invoke() = playerExitActionChannelRepository.observeExitActions()
}
