/*
 * Declares the suspending use-case contract for a cue-up autoplay event, taking an optional
 * dismiss time in seconds.
 */
package com.dortano.player.analytics.cueup

import core.usecase.SuspendUseCaseWithParams

internal interface SendCueUpAutoPlayEventUseCase : SuspendUseCaseWithParams<Unit, SendCueUpAutoPlayEventUseCase.Params> {
    data class Params(
        val timeToDismissCueUpInSeconds: Int?
    )
}
