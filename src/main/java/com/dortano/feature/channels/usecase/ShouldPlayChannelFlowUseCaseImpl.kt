/*
 * Passes the ShouldPlayRepository playback mode flow straight through to callers with no
 * transformation, so every emission and its timing come from the repository.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.ShouldPlayRepository
import kotlinx.coroutines.flow.Flow
import app.badging.PlaybackMode

@Instrumented
public class ShouldPlayChannelFlowUseCaseImpl(
    private val shouldPlayChannelRepository: ShouldPlayRepository
) : ShouldPlayChannelFlowUseCase {
    override operator fun invoke(): Flow<PlaybackMode> {
        return shouldPlayChannelRepository.observeShouldPlay()
    }
}
