/*
 * Streams the playback position from session state as non-null Long values.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.GetLongUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Instrumented
class SessionLongFlowUseCaseImpl(private val sessionStateRepository: SessionStateRepository) : GetLongUseCase {
    /**
     * Null positions are filtered out, so collectors keep the last non-null position they received
     * until a new one arrives.
     */
    override fun invoke(): Flow<Long> = sessionStateRepository.observePlaybackPosition().filterNotNull()
}
