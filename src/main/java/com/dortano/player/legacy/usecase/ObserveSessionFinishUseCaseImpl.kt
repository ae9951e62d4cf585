/*
 * Exposes the repository's session-end stream as this use case's result, adding no filtering or
 * mapping of its own.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.PlayUseCase

/**
 * Thin pass-through to [SessionStateRepository.finishFlow].
 */
class ObserveSessionFinishUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository
) : PlayUseCase {
    override operator fun invoke() = sessionStateRepository.observeSessionEnd()
}
