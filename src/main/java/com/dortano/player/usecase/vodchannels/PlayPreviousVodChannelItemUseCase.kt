/*
 * Declares a suspending, Unit-returning use case whose single parameter carries a continuous-play
 * flag.
 */
package com.dortano.player.usecase.vodchannels

import core.usecase.SuspendUseCaseWithParams

interface PlayPreviousVodChannelItemUseCase : SuspendUseCaseWithParams<Unit, PlayPreviousVodChannelItemUseCase.Params>{
    data class Params(val isContinuousPlay: Boolean)
}
