/*
 * Exposes the session's current ad data as a flow taken from the session state repository.
 */
package com.dortano.player.legacy.usecase.ad

import ads.AdDataProvider
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.model.ad.CoreAdData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 *  An implementation of [AdDataProvider]
 */

class SessionAdDataUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository
) : AdDataProvider {

    override fun invoke(): Flow<CoreAdData> {
        // Nulls are filtered out, so the flow stays silent while no ad data is set.
        return sessionStateRepository.observeAdData().filterNotNull()
    }
}
