/*
 * Forwards the injected store's observeContinuousPlay flow as this use case's result, with no
 * mapping, filtering or default value added.
 */
package com.dortano.player.usecase.vodchannels

import com.dortano.player.repository.ContinuousPlayStore
import kotlinx.coroutines.flow.Flow

internal class ObserveVodChannelsEnabledUseCaseImpl(
    private val vodChannelRepository: ContinuousPlayStore,
) : ObserveVodChannelsEnabledUseCase {

    override fun invoke(): Flow<Boolean> =
        vodChannelRepository.observeContinuousPlay()
}
