/*
 * Forwards the queue store's current player action as a nullable flow, adding no logic, so the
 * binge state follows the store.
 */
package com.dortano.player.legacy.usecase.binge

import app.player.actions.PlayerAction
import app.queue.QueueStore
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import playeractions.PlayerActionQuery

@Instrumented
class VodBingeStateUseCaseImpl(
    private val vodBingeRepository: QueueStore,
) : PlayerActionQuery {

    override operator fun invoke(): Flow<PlayerAction?> = vodBingeRepository.observeAction()

}
