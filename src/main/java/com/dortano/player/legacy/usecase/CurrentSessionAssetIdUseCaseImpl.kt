/*
 * Hands out the repository's current session asset id through the GetStringUseCase contract. It is
 * read fresh on each call and may be null.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.GetStringUseCase

@Instrumented
class CurrentSessionAssetIdUseCaseImpl(private val coreSessionItemRepository: CoreSessionItemRepository) : GetStringUseCase {
    override fun invoke(): String? = coreSessionItemRepository.getCurrentSessionAssetId()
}
