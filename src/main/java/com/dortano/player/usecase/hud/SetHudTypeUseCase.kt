package com.dortano.player.usecase.hud

import playback.mode.PlaybackMode
import core.usecase.UseCaseWithParams

/**
 * Sets the HUD type.
 */
interface SetHudTypeUseCase : UseCaseWithParams<Unit, SetHudTypeUseCase.Params> {

    /**
     * Represents the parameters for setting HUD type.
     *
     * @param hudType The HUD type to be set.
     */
    data class Params(
        val hudType: PlaybackMode,
    )
}
