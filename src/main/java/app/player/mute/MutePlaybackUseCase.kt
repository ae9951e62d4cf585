package app.player.mute

import core.usecase.UseCaseWithParams

interface MutePlaybackUseCase : UseCaseWithParams<Unit, MutePlaybackUseCase.Params> {

    /**
     *   Provide [setMuted] true to mute, false to unmute.
     */
    data class Params(
            val setMuted: Boolean
    )

}
