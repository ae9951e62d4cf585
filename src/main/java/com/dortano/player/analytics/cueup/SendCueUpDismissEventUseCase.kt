/*
 * Declares the suspending use-case contract for a cue-up dismiss event, taking an optional dismiss
 * time in seconds.
 */
package com.dortano.player.analytics.cueup

import core.usecase.SuspendUseCaseWithParams

internal interface SendCueUpDismissEventUseCase : SuspendUseCaseWithParams<Unit, SendCueUpDismissEventUseCase.Params> {
    data class Params(
        val timeToDismissCueUpInSeconds: Int?
    )
}
