package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.GetBooleanUseCase
import kotlinx.coroutines.flow.Flow

/**
 * This class provides methods that serves as the connection point between legacy internal code and
 * [GetBooleanUseCase] for observing session state
 */
public class ObserveSessionStateUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : GetBooleanUseCase {
    /**
     * Each call hands back the repository's flow directly, with no mapping or filtering of the
     * emitted values.
     */
    override fun invoke(): Flow<Boolean> =
        sessionStateRepository.observeSessionState()
}
