/*
 * Contract for a use case that takes a channel selection event and returns Unit.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.SelectChannelEvent
import core.usecase.UseCaseWithParams

@Instrumented
interface SelectChannelEventUseCase :
    UseCaseWithParams<Unit, SelectChannelEventUseCase.Params> {

    /**
     * The event is nullable, so callers may pass null.
     */
    @Instrumented
    data class Params(
        val selectChannelEvent: SelectChannelEvent?
    )
}
