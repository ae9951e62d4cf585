/*
 * Shares one LazyLoader, built from the fetcher, clock and config, with all collectors of run.
 * Sharing starts on the first subscriber: the loader's run loop is launched and the loader is
 * replayed, then each block maps it to its own flow.
 */
package com.dortano.core.lazyload

import java.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

public class LazyLoad<T : Any>(
    scope: CoroutineScope,
    fetcher: Fetcher<T>,
    clock: Clock,
    config: Config,
) {
    private val loader = LazyLoader(fetcher, clock, config)

    /**
     * With WhileSubscribed() and no timeout, the launched run loop is cancelled when the last
     * subscriber leaves and relaunched on the next; replay 1 gives late subscribers the same
     * loader.
     */
    private val lazyLoaderFlow: SharedFlow<LazyLoader<T>> = channelFlow { // XXX heavy?
        launch { loader.run() }
        send(loader)
    }.shareIn(scope, SharingStarted.WhileSubscribed(), 1)

    public fun <R> run(block: suspend (LazyLoader<T>) -> Flow<R>): Flow<R> = lazyLoaderFlow.flatMapLatest(block)

    public data class Config(
        val prefetchDistance: Int = 0,
        val batchMaxSize: Int = 10,
        val batchInterval: Duration = 200.milliseconds,
    ) {
        // A prefetch distance of 0 preloads nothing; batches need at least one key.
        init {
            require(prefetchDistance >= 0) { "Prefetch distance must be >=0" }
            require(batchMaxSize >= 1) { "Batch max size must be >=1" }
        }
    }

    public interface Fetcher<T> {
        public suspend fun fetch(keys: List<String>): Map<String, Result>
    }

    public sealed interface Result {
        public data object Success : Result
        public data class Error(val error: Throwable) : Result
    }
}
