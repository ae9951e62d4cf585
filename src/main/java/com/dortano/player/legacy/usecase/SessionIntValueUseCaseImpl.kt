/*
 * Exposes the session state repository's dropped-frames flow under the IntegerUseCase contract,
 * passing each Int emission through unchanged.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.IntegerUseCase
import kotlinx.coroutines.flow.Flow

@Instrumented
class SessionIntValueUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : IntegerUseCase {
    override fun invoke(): Flow<Int> = sessionStateRepository.observeDroppedFrames()
}
