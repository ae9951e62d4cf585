/*
 * Declares the suspending use-case contract for reporting a skip-recap control click, with the
 * mute state as its only parameter.
 */
package com.dortano.player.analytics.control

import core.usecase.SuspendUseCaseWithParams

internal interface SendSkipRecapControlClickEventUseCase : SuspendUseCaseWithParams<Unit, SendSkipRecapControlClickEventUseCase.Params> {
    data class Params(
        val isMuted: Boolean
    )
}
