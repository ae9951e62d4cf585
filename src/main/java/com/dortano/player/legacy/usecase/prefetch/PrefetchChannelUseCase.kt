package com.dortano.player.legacy.usecase.prefetch

import core.usecase.UseCaseWithParams
import prefetch.SessionCommand

/**
 * Hands one prefetch session command to the prefetch action bus.
 */
internal interface PrefetchChannelUseCase : UseCaseWithParams<Unit, PrefetchChannelUseCase.Params> {
    data class Params(val coreSessionItem: SessionCommand)
}
