/*
 * Contract for reporting a streaming quality click with parameters.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface SendStreamingQualityControlClickedEventUseCase :
    SuspendUseCaseWithParams<Unit, SendStreamingQualityControlClickedEventUseCase.Params> {
    /**
     * type is passed unchanged into PlayerAction.VideoQualityAction.
     */
    data class Params(val type: String)
}
