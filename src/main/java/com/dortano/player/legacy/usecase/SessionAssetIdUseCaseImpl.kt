/*
 * Reads the session asset id from the repository on each call and may return null. Unlike
 * CurrentSessionAssetIdUseCaseImpl, it uses getSessionAssetId.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.PlayerStringUseCase

@Instrumented
class SessionAssetIdUseCaseImpl(private val coreSessionItemRepository: CoreSessionItemRepository) : PlayerStringUseCase {
    override fun invoke(): String? = coreSessionItemRepository.getSessionAssetId()
}
