/*
 * Implements player controller creation by handing the view, activity and lifecycle to the
 * repository's startPlayback.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.PlayerControllerRepository

class CreatePlayerControllerUseCaseImpl(
    private val playerControllerRepository: PlayerControllerRepository,
) : CreatePlayerControllerUseCase {

    override suspend fun invoke(params: CreatePlayerControllerUseCase.Params) {
        // Any exception from startPlayback propagates to the caller, and nothing is returned.
        playerControllerRepository.startPlayback(
            videoPlayerView = params.videoPlayerView,
            activity = params.activity,
            lifecycle = params.lifecycle,
        )
    }
}
