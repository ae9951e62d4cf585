package com.dortano.feature.channels.usecase

import app.badging.ChannelsState

/**
 * Tells the channels player whether to play, as the channels tab is entered or left; the flow use
 * case ([ShouldPlayChannelFlowUseCase]) hands the resulting playback mode on to the player.
 */
fun interface ShouldPlayChannelUseCase {
    operator fun invoke(params: Params)

    data class Params(val channelsState: ChannelsState)
}
