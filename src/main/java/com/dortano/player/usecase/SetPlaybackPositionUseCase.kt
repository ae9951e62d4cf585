/*
 * Declares a suspending use case taking a nullable Duration position in Params and returning Unit.
 */
package com.dortano.player.usecase

import core.usecase.SuspendUseCaseWithParams
import kotlin.time.Duration

interface SetPlaybackPositionUseCase : SuspendUseCaseWithParams<Unit, SetPlaybackPositionUseCase.Params> {
    data class Params(val playbackPosition: Duration?)
}
