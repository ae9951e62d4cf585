/*
 * Streams non-null playback durations from session state through the same pipeline as
 * SessionDurationUseCaseImpl, offered under the GetPlaybackDurationUseCase contract.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.GetPlaybackDurationUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Instrumented
class SessionLongValueUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : GetPlaybackDurationUseCase {
    /**
     * Null durations are skipped rather than emitted.
     */
    override fun invoke(): Flow<Long> = sessionStateRepository.observePlaybackDuration().filterNotNull()
}
