/*
 * Implements the session item flow use case by taking the repository's coreSessionItems stream.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.G
import kotlinx.coroutines.flow.x

class CoreSessionItemFlowUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
) : CoreSessionItemFlowUseCase {

    /**
     * Each invoke calls coreSessionItems() again and applies G and then x to the result.
     */
    override fun invoke(): Flow<CoreSessionItem?> =
        coreSessionItemRepository.coreSessionItems().G().x()
}
