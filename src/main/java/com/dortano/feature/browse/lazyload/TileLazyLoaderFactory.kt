/*
 * Builds the tile lazy loader with fixed batching settings and runs its work on the main
 * dispatcher.
 */
package com.dortano.feature.browse.lazyload

import app.catalog.model.Content
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lazyload.LazyLoad
import java.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus

class TileLazyLoaderFactory {
    /**
     * The given scope is combined with the main dispatcher. Loader work runs on that dispatcher,
     * but cancellation still follows the caller's scope.
     */
    fun createTileLazyLoader(
        scope: CoroutineScope,
        dispatcherProvider: DispatcherProvider,
        fetcher: TileLazyLoadFetcher,
        clock: Clock
    ): LazyLoad<Content> = LazyLoad(
        scope = scope + dispatcherProvider.main(),
        fetcher = fetcher,
        clock = clock,
        config = LazyLoad.Config(
            prefetchDistance = 2,
            batchMaxSize = 20,
            batchInterval = 200.milliseconds,
        )
    )
}
