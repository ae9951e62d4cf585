/*
 * Declares an internal suspending use case that receives a PlaybackStatus as the player exit
 * action and returns Unit.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams
import playback.state.PlaybackStatus

@Instrumented
internal interface SetPlayerExitActionUseCase :
    SuspendUseCaseWithParams<Unit, SetPlayerExitActionUseCase.PlayerExitActionParams> {
    @Instrumented
    data class PlayerExitActionParams(val playerExitAction: PlaybackStatus)
}
