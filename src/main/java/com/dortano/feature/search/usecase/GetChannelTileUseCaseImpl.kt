/*
 * Looks up one channel by service key: it observes the repository's channels for the default
 * channels input and takes the first emission that passes filterLoading. It then searches that
 * list for the key.
 */
package com.dortano.feature.search.usecase

import app.badging.ChannelItem
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GetChannelTileUseCaseImpl(
    private val channelsRepository: ChannelsRepository,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
) : GetChannelTileUseCase {

    override suspend fun invoke(
        params: GetChannelTileUseCase.Params,
    ): ChannelItem? = channelsRepository.observeChannels(
        channelsInput = getDefaultChannelsInputUseCase(),
    )
        .filterLoading()
        .map { it.dataOrNull()?.channels }
        .first()
        ?.firstOrNull {
            // Returns null when that emission has no data or no channel matches; if keys repeat,
            // the first in list order wins.
            it.serviceKey == params.serviceKey
        }
}
