package com.dortano.player.analytics.audio

import core.usecase.SuspendUseCaseWithParams

/**
 * Sends an event using the given [Params.language] and current item info.
 */
interface AudioStateChangedUseCase : SuspendUseCaseWithParams<Unit, AudioStateChangedUseCase.Params> {
    /**
     * A null language is sent as an empty string, not dropped.
     */
    data class Params(val language: String?)
}
