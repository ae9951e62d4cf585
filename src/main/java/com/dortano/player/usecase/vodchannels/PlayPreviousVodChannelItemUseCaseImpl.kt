/*
 * Hands the isContinuousPlay flag unchanged to the store's disableContinuousPlay, so both true and
 * false go through that same call.
 */
package com.dortano.player.usecase.vodchannels

import com.dortano.player.repository.ContinuousPlayStore

internal class PlayPreviousVodChannelItemUseCaseImpl(
    private val vodChannelRepository: ContinuousPlayStore,
) : PlayPreviousVodChannelItemUseCase {

    override suspend operator fun invoke(params: PlayPreviousVodChannelItemUseCase.Params) {
        vodChannelRepository.disableContinuousPlay(params.isContinuousPlay)
    }
}
