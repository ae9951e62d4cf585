package com.dortano.core.lazyload

import com.dortano.core.coroutines.chunked
import java.time.Clock
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * Given a sequence of lazy items to load, this class asynchronously executes
 * the [LazyLoad.Fetcher] on the set of requested keys.
 *
 * Clients may pass in a snapshot of the full data set. Based on
 * the [LazyLoad.Config], a pre-fetch distance is used to extend the keys requested,
 * and keys are loaded in batches of a maximum size over a time interval.
 * See [chunked] flow extension that provides batching capability.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LazyLoader<T : Any>(
    private val fetcher: LazyLoad.Fetcher<T>,
    private val clock: Clock,
    val config: LazyLoad.Config,
) {
    /**
     * Only recent snapshots matter: when 100 are waiting, the oldest is dropped so emitRange never
     * suspends or fails.
     */
    private val snapshots = Channel<List<LazyItem<*>>>(
        capacity = 100,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Attempted loads are tracked to prevent multiple attempts to load the item. Concurrency safe. */
    private val loadedKeys = ConcurrentHashMap<AttemptedItemLoadsKey, String>()

    fun pagedSnapshot(snapshot: List<LazyItem<T>>): LazyItemList<T> = LazyItemList(LazyLoaderPresenter(this), snapshot)

    // Queues the items of the given range, extended by the prefetch distance, for loading.
    fun emitRange(snapshot: List<LazyItem<*>>, range: IntRange) {
        val prefetchedRangeLast = (range.last + config.prefetchDistance).coerceAtMost(snapshot.lastIndex)
        // subList takes an exclusive end, so one is added to include the last index. With range
        // 10..14, prefetch 5 and 30 items, this queues indices 10 to 19; a start below zero is
        // clamped to zero.
        snapshots.trySend(snapshot.subList(range.first.coerceAtLeast(0), prefetchedRangeLast + 1))
    }

    internal suspend fun run() {
        try {
            coroutineScope {
                // flatMapLatest cancels the walk over the previous snapshot once a newer one
                // arrives, so only the latest range is filtered.
                snapshots
                    .receiveAsFlow()
                    .flatMapLatest { it.asFlow() }
                    .filter {
                        // A LoadingItem always counts as due; a LoadedItem only once its
                        // expiration has passed, and never when it has none.
                        val hasExpired = when (it) {
                            is LazyItem.LoadingItem -> true
                            is LazyItem.LoadedItem -> it.expiration?.isBefore(Instant.now(clock)) ?: false
                            else -> false
                        }

                        // The version is part of the attempt key, so a newer version of an already
                        // attempted key can be fetched again.
                        val version = (it as? LazyItem.LoadedItem)?.version

                        // NB: Expiration could occur such that the item key may have been previously attempted!
                        //     Hence, re-fetch is attempted for the key and version pair that has not been
                        //     attempted to load
                        hasExpired && loadedKeys.putIfAbsent(AttemptedItemLoadsKey(it.key, version), it.key) == null
                    }
                    .map { it.key }
                    .chunked(config.batchMaxSize, config.batchInterval)
                    .onEach { litKeys ->
                        // Each batch loads in its own coroutine, so collection goes on while fetching
                        launch {
                            loadItems(litKeys)
                        }
                    }
                    .collect()
            }
        } catch (e: Throwable) {
            // Attempted keys are cleared when loading stops, whether normally or by error
            withContext(NonCancellable) {
                loadedKeys.clear()
            }

            // The error is rethrown so callers still see why loading stopped.
            throw e
        }

        // Clearing runs without cancellation so the next run starts with no stale attempts.
        withContext(NonCancellable) {
            loadedKeys.clear()
        }
    }

    private suspend fun loadItems(keys: List<String>) {
        Log2.debug(tag = "LazyLoader", message = { "Items loading: $keys" })
        // Successes need no handling here; only failures change the attempt record.
        val fetchedData = try {
            fetcher.fetch(keys)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.error(
                throwable = e,
                tag = "LazyLoader",
                message = { "Items load failed: $keys" },
            )

            // Forget the attempts so the keys may be loaded again
            loadedKeys.entries.removeIf { it.key.key in keys }
            return
        }
        for ((k, v) in fetchedData) {
            when (v) {
                is LazyLoad.Result.Success -> {
                }
                is LazyLoad.Result.Error -> {
                    Log2.error(
                        throwable = v.error,
                        tag = "LazyLoader",
                        message = { "Item load failed: $k" },
                    )

                    // Forget the attempt so the key may be loaded again
                    loadedKeys.entries.removeIf { it.key.key == k }
                }
            }
        }
    }

    companion object
}
