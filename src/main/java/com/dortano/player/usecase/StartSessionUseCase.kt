/*
 * Declares a non-suspending use case taking nullable SessionOptions in Params and returning Unit.
 */
package com.dortano.player.usecase

import playback.session2.SessionOptions
import core.usecase.UseCaseWithParams

interface StartSessionUseCase : UseCaseWithParams<Unit, StartSessionUseCase.Params> {
    data class Params(val coreSessionOptions: SessionOptions?)
}
