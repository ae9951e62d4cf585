/*
 * Looks up one channel by service key from a shared stream of channel responses. Sharing starts
 * eagerly in the given scope at construction, resolving the default input once and then following
 * the repository.
 */
package com.dortano.feature.collections.channels

import app.badging.ChannelItem
import app.schedule.model.ContentItem
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class GetChannelByServiceKeyImpl(
    private val channelsRepository: ChannelsRepository,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
    private val scope: CoroutineScope,
) : GetChannelByServiceKey {

    /**
     * Each branch rebuilds the response with its origin, changing only Data's value to its
     * channels list; equal consecutive responses are dropped, and replay = 1 keeps the newest for
     * get.
     */
    private val channels: Flow<StoreReadResponse<List<ChannelItem>>> = flow {
        val input = getDefaultChannelsInputUseCase.execute()
        emitAll(channelsRepository.observeChannels(input))
    }.map { response ->
        when (response) {
            is StoreReadResponse.Data -> StoreReadResponse.Data(response.value.channels, response.origin)
            is StoreReadResponse.Error.Exception -> StoreReadResponse.Error.Exception(response.error, response.origin)
            is StoreReadResponse.Error.Message -> StoreReadResponse.Error.Message(response.message, response.origin)
            is StoreReadResponse.Loading -> StoreReadResponse.Loading(response.origin)
            is StoreReadResponse.NoNewData -> StoreReadResponse.NoNewData(response.origin)
        }
    }.distinctUntilChanged()
        .shareIn(scope, SharingStarted.Eagerly, replay = 1)

    override suspend fun get(serviceKey: String): ContentItem? {
        val result = channels.toResult().first()
        // Any result other than Success makes get return null; with duplicate service keys the
        // first matching channel in list order wins.
        val channelsValue = (result as? Result.Success<List<ChannelItem>, Throwable>)?.value
        return channelsValue?.firstOrNull { it.serviceKey == serviceKey }?.toChannel()
    }
}
