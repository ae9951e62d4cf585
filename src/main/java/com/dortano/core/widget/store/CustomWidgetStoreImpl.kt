/*
 * Serves widgets keyed by slug by pairing a caller-supplied fetcher with a keyed cache, which
 * reads from and writes to the widget disk store only when persist is true. A Store5 store sits on
 * top of the cache. Its fetcher calls the custom fetcher and logs any failure. Its source of truth
 * saves raw network values into the cache and reads them back through the mapper, so consumers of
 * read and observe get the domain type D. The store's own memory cache is disabled, so reads are
 * served from the keyed cache through the source of truth. read goes through the store, while
 * storeWidget and observe work on the cache directly.
 */
package com.dortano.core.widget.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.cache.KeyedCache
import com.dortano.core.cache.keyedCache
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import com.dortano.core.repository.extensions.fromResult
import datastore.FetchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadResponse
import app.report.ErrorReport
import result.Result

@Instrumented
internal class CustomWidgetStoreImpl<N : Any, D : Any>(
    scope: CoroutineScope,
    customFetcher: suspend (String) -> Result<N, Throwable>,
    widgetDiskStore: WidgetDiskStore,
    serializer: KSerializer<N>,
    persist: Boolean,
    mapper: (N) -> D,
) : WidgetStore2<N, D> {

    private val fetcher = customFetcher

    private val widgetDiskStore = widgetDiskStore

    private val serializer = serializer

    private val mapper = mapper

    /**
     * With persist false the reader yields null and the writer does nothing, so disk is never
     * touched; the writer uses the nullable serializer because cache values are N?.
     */
    private val widgetCache: KeyedCache<String, N?> = keyedCache(
        reader = { key ->
            if (persist) widgetDiskStore.readWidget(key, serializer) else null
        },
        writer = { key, value ->
            if (persist) widgetDiskStore.writeWidget(key, value, serializer.nullable)
        },
    )

    private val widgetStore: Store<String, D> = StoreBuilder.from(
        // Fetcher: fetches the widget and converts the result for the store
        fetcher = Fetcher.ofResult { slug: String ->
            getNetworkDataSource(slug).fromResult()
        },
        // SourceOfTruth: observes the cache and maps cached data to the domain type
        sourceOfTruth = SourceOfTruth.of(
            reader = { slug: String ->
                widgetCache.observe(slug).map {
                    // A null cache entry maps to null instead of calling the mapper.
                    it?.let(mapper)
                }
            },
            writer = { slug: String, value: N ->
                // keep raw network data in cache, not domain type
                widgetCache.save(slug, value)
            },
        ),
    ).disableCache()
        .scope(scope)
        .build()

    /**
     * Returns the fetcher's result unchanged; a failure is only logged with its slug before it is
     * handed back to the store.
     */
    private suspend fun getNetworkDataSource(slug: String): Result<N, Throwable> {
        val result = fetcher.invoke(slug)
        return when (result) {
            is Result.Failure -> {
                Log2.e(ErrorReport(), result.error) { "Failed to fetch widget for slug: $slug" }
                result
            }
            is Result.Success -> result
        }
    }

    override fun read(strategy: FetchMode, widgetSlug: String): Flow<StoreReadResponse<D>> {
        val request = strategy.toStoreRequest(widgetSlug)
        return widgetStore.stream(request)
            .filterLoading()
    }

    /**
     * Writes straight into the cache without calling the fetcher, so the value is what read and
     * observe for this slug then map.
     */
    override suspend fun storeWidget(widgetSlug: String, widget: N) {
        widgetCache.save(widgetSlug, widget)
    }

    override fun observe(widgetSlug: String): Flow<common.result.Result<D, Throwable>> {
        return widgetCache.observe(widgetSlug)
            .map {
                // A null entry becomes a Failure rather than being dropped, so collectors see an
                // explicit miss.
                if (it != null) {
                    common.result.Result.Success(mapper(it))
                } else {
                    common.result.Result.Failure(Throwable("No cached widget"))
                }
            }
    }
}
