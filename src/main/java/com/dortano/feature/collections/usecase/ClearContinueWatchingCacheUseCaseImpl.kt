/*
 * Clears the data behind the Continue Watching rail: the personalised rail repository cache first,
 * then the two watch-next clear calls, one after another in the same coroutine.
 */
package com.dortano.feature.collections.usecase

import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.legacy.watchnext.usecase.ClearLegacyWatchNextCacheUseCase
import provider.series.ProviderSeriesEvent

internal class ClearContinueWatchingCacheUseCaseImpl(
    private val personalisedRailRepository: PersonalisedRailRepository,
    private val clearWatchNextCacheUseCase: ProviderSeriesEvent,
    private val clearLegacyWatchNextCacheUseCase: ClearLegacyWatchNextCacheUseCase
) : ClearContinueWatchingCacheUseCase {

    override suspend fun invoke() {
        // If one call throws, the calls after it do not run.
        personalisedRailRepository.clearCache()
        clearWatchNextCacheUseCase.invoke()
        clearLegacyWatchNextCacheUseCase.invoke()
    }
}
