/*
 * Reports whether the session is muted by passing the question straight to the core session item
 * repository, keeping no state of its own.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.IsMutedUseCase

/**
 * Implementation of [IsMutedUseCase]
 */
class CoreSessionItemAvailabilityUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository
) : IsMutedUseCase {

    override fun invoke(): Boolean {
        return coreSessionItemRepository.isMuted()
    }
}
