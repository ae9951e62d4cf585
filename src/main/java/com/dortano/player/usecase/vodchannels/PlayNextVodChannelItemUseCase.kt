/*
 * Declares a suspending, Unit-returning use case that takes one continuous-play flag as its
 * parameter.
 */
package com.dortano.player.usecase.vodchannels

import core.usecase.SuspendUseCaseWithParams

interface PlayNextVodChannelItemUseCase : SuspendUseCaseWithParams<Unit, PlayNextVodChannelItemUseCase.Params> {
    data class Params(val isContinuousPlay: Boolean)
}
