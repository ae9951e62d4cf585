package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.CooldownState

/**
 * The method will make a request attempt to refresh the collection indicated by the [id] input.
 * The operation will abort if a previous call to the same [id] input has been requested within a
 * certain threshold (cooldown).
 */
interface RefreshRailUseCase {

    /**
     * Returns InCooldown when the call is skipped, otherwise the refresh state.
     */
    suspend operator fun invoke(id: String): CooldownState
}
