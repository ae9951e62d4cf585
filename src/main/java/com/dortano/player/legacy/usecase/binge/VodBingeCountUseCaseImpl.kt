/*
 * Exposes the queue store's selected binge index as a flow of ints, passed through unchanged, with
 * no state or logic of its own.
 */
package com.dortano.player.legacy.usecase.binge

import app.queue.QueueStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.usecase.binge.vod.GetSelectedBingeItemIndexUseCase
import kotlinx.coroutines.flow.Flow

@Instrumented
class VodBingeCountUseCaseImpl(
    private val vodBingeRepository: QueueStore,
) : GetSelectedBingeItemIndexUseCase {

    override fun invoke(): Flow<Int> = vodBingeRepository.observeIndex()
}
