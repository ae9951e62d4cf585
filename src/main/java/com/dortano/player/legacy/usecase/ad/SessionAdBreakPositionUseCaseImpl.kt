/*
 * Exposes the session's ad break position as a flow read from the session state repository.
 */
package com.dortano.player.legacy.usecase.ad

import ads.AdBreakPositionProvider
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.model.ad.CoreAdBreakPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 *  implementation of the [AdBreakPositionProvider]
 */

class SessionAdBreakPositionUseCaseImpl(
        private val sessionStateRepository: SessionStateRepository
) : AdBreakPositionProvider {

    override fun invoke(): Flow<CoreAdBreakPosition> {
        // Null emissions from the repository are dropped, so collectors see only real positions
        // and nothing until the first one arrives.
        return sessionStateRepository.observeAdBreakPosition().filterNotNull()
    }
}
