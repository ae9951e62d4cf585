/*
 * Use case contract for reporting one picture-in-picture click. Params wraps the single
 * PictureInPictureAction to send, and invoke returns Unit.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import player.pip.PictureInPictureAction
import core.usecase.UseCaseWithParams

@Instrumented
interface PictureInPictureClickUseCase : UseCaseWithParams<Unit, PictureInPictureClickUseCase.Params> {
    @Instrumented
    data class Params(
        val clickEvent: PictureInPictureAction,
    )
}
