/*
 * Wraps each loaded list of vertical collections in a success result and sends it to the producer
 * channel, suspending until the channel accepts it.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItemList
import common.result.Result
import kotlinx.coroutines.channels.ProducerScope
import collection3.VerticalCollection

// Class: ChannelSendCoroutine
// Coroutine body for emitting playlist updates.
internal class ChannelSendCoroutine(
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) {
    suspend operator fun invoke(items: LazyItemList<VerticalCollection>) {
        channel.send(Result.Success(items))
    }
}
