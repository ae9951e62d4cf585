/*
 * Exposes the prefetch session flow by returning the repository's session property.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepository
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import kotlinx.coroutines.flow.Flow
import prefetch.PrefetchSession

class PrefetchSessionUseCaseImpl(
    private val prefetchSessionRepository: PrefetchSessionRepository
) : PrefetchSessionIdUseCase {

    override fun invoke(): Flow<PrefetchSession> {
        // Returns the repository's flow object as it is, so collectors see whatever it emits, with
        // no operators added.
        return prefetchSessionRepository.session
    }
}
