/*
 * Forwards the chosen playback mode to the HUD store as its HUD type, synchronously and without
 * validation.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.HudStore

internal class SetHudTypeUseCaseImpl(
    private val playerHudRepository: HudStore,
) : SetHudTypeUseCase {

    override operator fun invoke(params: SetHudTypeUseCase.Params) {
        playerHudRepository.setHudType(params.hudType)
    }
}
