/*
 * Clears legacy watch-next data by delegating to the repository's clearCache, suspending until it
 * finishes.
 */
package com.dortano.legacy.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.watchnext.repository.WatchNextLegacyRepository

@Instrumented
class ClearLegacyWatchNextCacheUseCaseImpl(
    private val watchNextLegacyRepository: WatchNextLegacyRepository
) : ClearLegacyWatchNextCacheUseCase {
    /**
     * Returns Unit; any exception from clearCache reaches the caller because nothing here catches
     * it.
     */
    override suspend operator fun invoke() {
        return watchNextLegacyRepository.clearCache()
    }
}
