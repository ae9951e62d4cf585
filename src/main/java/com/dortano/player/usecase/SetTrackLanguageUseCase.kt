/*
 * Declares an internal suspending use case that takes an Int id and a language string, which may
 * be null.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
internal interface SetTrackLanguageUseCase :
    SuspendUseCaseWithParams<Unit, SetTrackLanguageUseCase.Params> {

    @Instrumented
    data class Params(val id: Int, val language: String?)
}
