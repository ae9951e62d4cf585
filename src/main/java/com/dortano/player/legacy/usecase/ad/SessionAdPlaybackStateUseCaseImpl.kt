/*
 * Exposes ad break status events from the session state repository as a flow of AdBreakEvent.
 */
package com.dortano.player.legacy.usecase.ad

import ads.AdPlaybackProvider
import ads.model2.AdBreakEvent
import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 *  Implementation of [AdPlaybackProvider]
 */

class SessionAdPlaybackStateUseCaseImpl(
        private val sessionStateRepository: SessionStateRepository
) : AdPlaybackProvider {

    override fun invoke(): Flow<AdBreakEvent> {
        // Null statuses are skipped, so collectors receive only non-null events, in the
        // repository's order.
        return sessionStateRepository.observeAdBreakStatus().filterNotNull()
    }
}
