/*
 * Reports whether the binge queue is visible by passing the queue store's visibility flow straight
 * through, keeping no state of its own.
 */
package com.dortano.player.legacy.usecase.binge

import app.queue.QueueStore
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import playeractions.BingeFlagQuery

@Instrumented
class VodBingeFlagUseCaseImpl(
    private val vodBingeRepository: QueueStore,
) : BingeFlagQuery {

    override operator fun invoke(): Flow<Boolean> = vodBingeRepository.observeVisible()
}
