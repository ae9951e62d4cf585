package com.dortano.player.analytics.audio

import app.audio.AudioChannelType
import core.usecase.SuspendUseCaseWithParams

/**
 * Sends an event using the given [AudioChannelType] name.
 *
 * Also sends event fields with info from current session item and playback progress.
 */
interface AudioChannelSetUseCase : SuspendUseCaseWithParams<Unit, AudioChannelSetUseCase.Params> {
    /**
     * A null audioChannelType is allowed; the implementation reports it as
     * AudioChannelType.Unknown instead of skipping the event.
     */
    data class Params(val audioChannelType: AudioChannelType?)

}
