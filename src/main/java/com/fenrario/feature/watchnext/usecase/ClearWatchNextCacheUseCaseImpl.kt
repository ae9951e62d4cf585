/*
 * Reacts to a provider series event by clearing the watch-next store through the repository.
 */
package com.fenrario.feature.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import provider.series.ProviderSeriesEvent
import watchnextrepository.WatchNextRepository

@Instrumented
internal class ClearWatchNextCacheUseCaseImpl(
    private val watchNextRepository: WatchNextRepository
) : ProviderSeriesEvent {

    override suspend fun invoke() = watchNextRepository.deleteCache()
}
