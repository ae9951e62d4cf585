/*
 * Implements the channel selection use case by passing the event from its params straight to the
 * repository's publish call, with no checks or changes.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.SelectChannelEventRepository

@Instrumented
class SelectChannelEventUseCaseImpl(
    private val selectChannelEventRepository: SelectChannelEventRepository
) : SelectChannelEventUseCase {

    override operator fun invoke(params: SelectChannelEventUseCase.Params) {
        selectChannelEventRepository.publish(params.selectChannelEvent)
    }
}
