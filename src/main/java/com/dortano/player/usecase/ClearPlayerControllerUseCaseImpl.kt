/*
 * Clears the player controller by handing the call straight to the repository's release, with no
 * checks of its own.
 */
package com.dortano.player.usecase

import com.dortano.player.legacy.repository.PlayerControllerRepository

internal class ClearPlayerControllerUseCaseImpl(
    private val playerControllerRepository: PlayerControllerRepository,
) : ClearPlayerControllerUseCase {
    override fun invoke() = playerControllerRepository.release()
}
