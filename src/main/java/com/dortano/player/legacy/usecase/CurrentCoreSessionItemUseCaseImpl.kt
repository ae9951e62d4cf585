/*
 * Takes a synchronous snapshot of the current core session item from the value of the repository's
 * current-item flow, without suspending or subscribing.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import player.session.CoreSessionItemSource

@Instrumented
class CurrentCoreSessionItemUseCaseImpl(private val coreSessionItemRepository: CoreSessionItemRepository) : CoreSessionItemSource {
    /**
     * Returns null when the flow currently holds no item.
     */
    override fun invoke(): CoreSessionItem? = coreSessionItemRepository.getCurrentItemFlow().value
}
