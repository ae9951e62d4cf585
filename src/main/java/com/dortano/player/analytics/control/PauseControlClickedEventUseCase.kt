package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Reports a pause control event. Params carries isClick through to the pause action.
 */
@Instrumented
internal interface PauseControlClickedEventUseCase :
    SuspendUseCaseWithParams<Unit, PauseControlClickedEventUseCase.Params> {
    /**
     * @property isClick Indicates if the pause control was clicked by the user
     */
    data class Params(val isClick: Boolean)
}
