package com.dortano.player.usecase

import core.usecase.SuspendUseCaseWithParams

/**
 * Moves the subtitles overlay by [Params.offset] pixels once playback is playing.
 */
internal interface MoveSubtitlesVerticallyUseCase : SuspendUseCaseWithParams<Unit, MoveSubtitlesVerticallyUseCase.Params> {
    data class Params(val offset: Int)
}
