/*
 * Reports a flow failure by sending the caught throwable, wrapped in Result.Failure, into a
 * producer channel of vertical collection lists.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.Content
import collection3.VerticalCollection
import common.result.Result
import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

private class ErrorSendBlock(
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) {
    /**
     * Suspends until the channel accepts the failure element.
     */
    suspend operator fun invoke(collector: FlowCollector<LazyItemList<Content>>, e: Throwable) {
        channel.send(element = Result.Failure(error = e))
    }
}
