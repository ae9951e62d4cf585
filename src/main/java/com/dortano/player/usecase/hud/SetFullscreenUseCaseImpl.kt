/*
 * Forwards the fullscreen flag from the params to the HUD store without checks, running
 * synchronously on the caller's thread.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.HudStore

internal class SetFullscreenUseCaseImpl(
    private val playerHudRepository: HudStore,
) : SetFullscreenUseCase {

    override operator fun invoke(params: SetFullscreenUseCase.Params) {
        playerHudRepository.setFullscreen(params.isFullscreen)
    }
}
