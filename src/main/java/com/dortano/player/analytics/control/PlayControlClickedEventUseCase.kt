package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Reports a play control event. Params carries the isClick flag.
 */
@Instrumented
interface PlayControlClickedEventUseCase :
    SuspendUseCaseWithParams<Unit, PlayControlClickedEventUseCase.Params> {
    /**
     * @property isClick Indicates if the play control was clicked by the user
     */
    data class Params(val isClick: Boolean)
}
