package com.dortano.player.usecase.hud

import core.usecase.UseCaseWithParams

/**
 * Sets the fullscreen state of the player.
 */
interface SetFullscreenUseCase : UseCaseWithParams<Unit, SetFullscreenUseCase.Params> {

    /**
     * Represents the parameters for setting the fullscreen state of the player.
     *
     * @param isFullscreen Indicates whether the player should be in fullscreen mode (`true`) or not (`false`).
     */
    data class Params(
        val isFullscreen: Boolean,
    )
}
