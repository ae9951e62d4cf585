/*
 * Emits the queue store's current next-up item without change. Null emissions come straight from
 * the store, so subscribers see exactly what the store holds at each update.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import app.queue.QueueStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import kotlinx.coroutines.flow.Flow

@Instrumented
class VodBingeNextItemUseCaseImpl(
    private val vodBingeRepository: QueueStore,
) : GetVodBingeQueuedCoreSessionItemUseCase {

    override operator fun invoke(): Flow<NextUp?> = vodBingeRepository.observeCurrentItem()

}
