/*
 * Exposes the repository's current core session item as a flow under the CoreSessionItemSink
 * contract. The repository flow is passed through unchanged, so a null item reaches collectors as
 * null.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import player.session.CoreSessionItemSink
import kotlinx.coroutines.flow.Flow

@Instrumented
class CoreSessionItemFlowUseCaseImpl2(
    private val coreSessionItemRepository: CoreSessionItemRepository,
) : CoreSessionItemSink {
    override fun invoke(): Flow<CoreSessionItem?> = coreSessionItemRepository.getCurrentItemFlow()
}
