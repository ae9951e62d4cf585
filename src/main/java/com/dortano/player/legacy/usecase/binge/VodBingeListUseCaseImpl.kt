/*
 * Publishes the queued next-up items straight from the queue store. The flow may emit null, which
 * callers must handle as well as an empty list.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import app.queue.QueueStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedItemsUseCase
import kotlinx.coroutines.flow.Flow

@Instrumented
class VodBingeListUseCaseImpl(
    private val vodBingeRepository: QueueStore,
) : GetVodBingeQueuedItemsUseCase {

    override operator fun invoke(): Flow<List<NextUp>?> = vodBingeRepository.observeQueue()

}
