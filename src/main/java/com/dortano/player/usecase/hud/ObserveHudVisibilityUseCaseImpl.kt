/*
 * Exposes the HUD store's fullscreen state as the HUD visibility flow, passing the store's
 * StateFlow through unchanged.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.HudStore
import kotlinx.coroutines.flow.StateFlow

internal class ObserveHudVisibilityUseCaseImpl(
    private val playerHudRepository: HudStore,
) : ObserveHudVisibilityUseCase {
    override fun invoke(): StateFlow<Boolean> = playerHudRepository.observeFullscreen()
}
