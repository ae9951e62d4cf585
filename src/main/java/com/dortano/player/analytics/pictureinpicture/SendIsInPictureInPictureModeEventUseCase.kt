/*
 * Declares a suspending use case that returns Unit and takes a flag saying whether
 * picture-in-picture mode is on.
 */
package com.dortano.player.analytics.pictureinpicture

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface SendIsInPictureInPictureModeEventUseCase :
    SuspendUseCaseWithParams<Unit, SendIsInPictureInPictureModeEventUseCase.Params> {
    @Instrumented
    data class Params(
        val isInPictureInPictureMode: Boolean,
    )
}
