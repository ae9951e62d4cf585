/*
 * Finds one live channel by service key or tile id and turns it into a Branding. It builds the
 * default channels input, reads the first result the repository flow yields after filterLoading,
 * and searches that result's channel list. The same input's content segments and the injected
 * clock feed the conversion.
 */
package com.dortano.feature.browse.usecase

import app.badging.ChannelItem
import app.catalog.model.Branding
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.browse.livechannels.toChannelItem
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import java.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GetLiveChannelTileImpl(
    private val channelsRepository: ChannelsRepository,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
    private val clock: Clock,
) : FetchServiceUseCase {

    /**
     * Returns null when the result holds no data, the list is empty, or no channel matches the
     * key.
     */
    override suspend fun fetch(key: FetchServiceUseCase.FetchKey): Branding? {
        val input = getDefaultChannelsInputUseCase.execute()
        // The first() call takes one result and ends the collection, so later channel updates are
        // not observed.
        return channelsRepository.observeChannels(input)
            .filterLoading()
            .map { it.dataOrNull()?.channels }
            .first()
            ?.firstOrNull { channelItem: ChannelItem ->
                when (key) {
                    is FetchServiceUseCase.FetchKey.ServiceKey -> channelItem.serviceKey == key.value
                    is FetchServiceUseCase.FetchKey.TileId -> channelItem.id.value == key.value
                }
            }
            ?.toChannelItem(input.contentSegments, clock)
    }
}
