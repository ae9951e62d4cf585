/*
 * Passes the session state repository's playback-rate flow through unchanged, so each Float the
 * repository emits reaches the collector as is.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.FloatUseCase
import kotlinx.coroutines.flow.Flow

@Instrumented
class PlaybackRateUseCaseImpl(private val sessionStateRepository: SessionStateRepository) : FloatUseCase {
    override fun invoke(): Flow<Float> = sessionStateRepository.getPlaybackRate()
}
