/*
 * Exposes the repository's stream of channel selection events directly, with no filtering or
 * mapping, so every emission from SelectChannelEventRepository.observe, nulls included, reaches
 * collectors as it is.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.SelectChannelEvent
import com.dortano.feature.channels.repository.SelectChannelEventRepository
import kotlinx.coroutines.flow.Flow

@Instrumented
public class SelectChannelEventFlowUseCaseImpl(
    private val selectChannelEventRepository: SelectChannelEventRepository
) : SelectChannelEventFlowUseCase {
    override operator fun invoke(): Flow<SelectChannelEvent?> {
        return selectChannelEventRepository.observe()
    }
}
