/*
 * Unmutes by setting the mute store's muted flag to false on every invocation.
 */
package com.dortano.player.usecase

import com.dortano.player.repository.MuteStore

internal class UnmuteUseCaseImpl(
    private val mutedStatusRepository: MuteStore,
) : UnmuteUseCase {
    override operator fun invoke() {
        mutedStatusRepository.setMuted(false)
    }
}
