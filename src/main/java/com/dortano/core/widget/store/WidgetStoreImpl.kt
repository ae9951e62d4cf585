package com.dortano.core.widget.store

import app.report.ErrorReport
import common.result.Result
import com.dortano.backend.widget.WidgetNetworkDataSource
import com.dortano.core.cache.KeyedCache
import com.dortano.core.cache.keyedCache
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import datastore.FetchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import logging.Log2
import app.apiresult.Result as NetworkResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadResponse

/**
 * Implementation of [WidgetStore] that combines network and disk data sources with a keyed cache.
 *
 * @param N The type of the raw (storage/network) model.
 * @param D The type of the domain (public) model.
 * @param widgetNetworkDataSource The data source for network operations.
 * @param widgetDiskStore The disk cache for persistence across sessions.
 * @param serializer The kotlinx.serialization serializer for the raw model.
 * @param persist Whether to persist widgets to disk.
 * @param mapper Function to convert from raw model [N] to domain model [D].
 */
internal class WidgetStoreImpl<N : Any, D : Any>(
    scope: CoroutineScope,
    private val widgetNetworkDataSource: WidgetNetworkDataSource,
    private val widgetDiskStore: WidgetDiskStore,
    private val serializer: KSerializer<N>,
    persist: Boolean,
    private val mapper: (N) -> D,
) : WidgetStore2<N, D> {

    /**
     * With persist false, a slug missing from the keyed cache reads as null and saves never reach
     * disk, so widgets last only as long as this cache.
     */
    private val widgetCache: KeyedCache<String, N?> = keyedCache(
        reader = { widgetSlug ->
            if (persist) {
                widgetDiskStore.readWidget(widgetSlug, serializer)
            } else {
                null
            }
        },
        writer = { widgetSlug, widget ->
            if (persist) {
                widgetDiskStore.writeWidget(widgetSlug, widget, serializer.nullable)
            }
        },
    )

    /**
     * Store's in-memory cache is disabled so widgetCache is the only cached copy; reads and writes
     * through write() and the fetcher then share one source that observeCache can stream.
     */
    private val widgetStore: Store<String, D> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { widgetSlug: String ->
            getNetworkDataSource(widgetSlug)
                .toStoreResponse()
        },
        sourceOfTruth = SourceOfTruth.of(
            reader = ::observeCache,
            writer = { widgetSlug, widget: N ->
                widgetCache.save(widgetSlug, widget)
            },
        ),
    ).disableCache().scope(scope).build()

    /**
     * Loading responses are filtered out, so collectors see only data, errors or no-new-data from
     * the Store stream.
     */
    override fun read(
        strategy: FetchMode,
        widgetSlug: String,
    ): Flow<StoreReadResponse<D>> =
        widgetStore.stream(strategy.toStoreRequest(widgetSlug))
            .filterLoading()

    /**
     * Saving into widgetCache makes observeCache emit, so active read() streams get this widget
     * without a network fetch.
     */
    override suspend fun storeWidget(
        widgetSlug: String,
        widget: N,
    ) {
        widgetCache.save(widgetSlug, widget)
    }

    /**
     * A null cache entry maps to Failure rather than an empty value, so callers can tell "nothing
     * cached" apart from a widget.
     */
    override fun observe(widgetSlug: String): Flow<Result<D, Throwable>> =
        widgetCache.observe(widgetSlug)
            .map { widget ->
                widget?.let { mapper(it) }?.let { Result.Success(it) }
                    ?: Result.Failure(Throwable("No cached widget"))
            }

    /**
     * Failures are logged here and still returned, so the Store turns them into an error response
     * for read().
     */
    private suspend fun getNetworkDataSource(slug: String): NetworkResult<N, Throwable> {
        val result = widgetNetworkDataSource.getWidget(slug, serializer)
        if (result is NetworkResult.Failure) {
            Log2.error(ErrorReport(), result.toThrowable()) { "Failed to fetch widget: $slug" }
        }
        return result
    }

    /**
     * A null emission tells the Store the source of truth has no data for this slug.
     */
    private fun observeCache(widgetSlug: String): Flow<D?> =
        widgetCache.observe(widgetSlug)
            .map { widget -> widget?.let { mapper(it) } }
}
