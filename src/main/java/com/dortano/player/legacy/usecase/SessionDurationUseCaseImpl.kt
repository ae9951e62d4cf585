/*
 * Streams the playback duration from session state, dropping null values.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Instrumented
class SessionDurationUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : LongUseCase {
    /**
     * Collectors see no emission until the repository emits a non-null duration.
     */
    override fun invoke(): Flow<Long> = sessionStateRepository.observePlaybackDuration().filterNotNull()
}
