/*
 * Hands the isContinuousPlay flag unchanged to the store's enableContinuousPlay, so a false flag
 * still goes through that enable call.
 */
package com.dortano.player.usecase.vodchannels

import com.dortano.player.repository.ContinuousPlayStore

internal class PlayNextVodChannelItemUseCaseImpl(
    private val vodChannelRepository: ContinuousPlayStore,
) : PlayNextVodChannelItemUseCase {

    override suspend operator fun invoke(params: PlayNextVodChannelItemUseCase.Params) {
        vodChannelRepository.enableContinuousPlay(params.isContinuousPlay)
    }
}
