/*
 * Provides the session item flow from SessionItemRepository under the SessionItemFlowProvider
 * contract. The return type is inferred from the repository's getSessionItemFlow.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionItemRepository
import playback.session.SessionItemFlowProvider

@Instrumented
class PlayerStartSessionChannelUseCaseImpl(
    private val playerStartSessionChannelRepository: SessionItemRepository,
) : SessionItemFlowProvider {
    override fun invoke() = playerStartSessionChannelRepository.getSessionItemFlow()
}
