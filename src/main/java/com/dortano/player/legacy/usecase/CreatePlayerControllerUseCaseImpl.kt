package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.PlayerControllerRepository

class CreatePlayerControllerUseCaseImpl(
    private val playerControllerRepository: PlayerControllerRepository,
) : CreatePlayerControllerUseCase {

    /**
     * Forwards the three params unchanged to the repository; any failure from the repository
     * propagates to the caller.
     */
    override suspend fun execute(params: CreatePlayerControllerUseCase.Params) {
        playerControllerRepository.createPlayerController(
            videoPlayerView = params.videoPlayerView,
            activity = params.activity,
            lifecycle = params.lifecycle,
        )
    }
}
