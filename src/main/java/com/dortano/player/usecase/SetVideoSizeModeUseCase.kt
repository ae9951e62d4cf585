/*
 * Declares an internal, non-suspending use case that takes a FitMode as the video size mode and
 * returns Unit.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCaseWithParams
import player.model.FitMode

@Instrumented
internal interface SetVideoSizeModeUseCase : UseCaseWithParams<Unit, SetVideoSizeModeUseCase.Params> {
    @Instrumented
    data class Params(val videoSizeMode: FitMode)
}
