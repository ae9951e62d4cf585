/*
 * Maps a channels state to a playback mode and stores it in the repository: entering channels
 * means auto play, and exiting means stop.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.ShouldPlayRepository
import app.badging.ChannelsState
import app.badging.PlaybackMode

@Instrumented
class ShouldPlayChannelUseCaseImpl(
    private val shouldPlayChannelRepository: ShouldPlayRepository
) : ShouldPlayChannelUseCase {

    override operator fun invoke(params: ShouldPlayChannelUseCase.Params) {
        when (params.channelsState) {
            is ChannelsState.EnteringChannels -> {
                // EnteringChannels is matched by type, so any instance of it asks for auto play.
                shouldPlayChannelRepository.setShouldPlay(PlaybackMode.AutoPlay)
            }
            ChannelsState.ExitingChannels -> {
                shouldPlayChannelRepository.setShouldPlay(PlaybackMode.Stop)
            }
        }
    }
}
