/*
 * Declares the suspending use-case contract for a cue-up click event, taking an optional dismiss
 * time in seconds.
 */
package com.dortano.player.analytics.cueup

import core.usecase.SuspendUseCaseWithParams

internal interface SendCueUpClickEventUseCase : SuspendUseCaseWithParams<Unit, SendCueUpClickEventUseCase.Params> {
    data class Params(
        val timeToDismissCueUpInSeconds: Int?
    )
}
