/*
 * Builds a Store5 store that fetches widget data of type N per input through customFetcher, saves
 * it in a keyed cache under the input's slug, and exposes it mapped to D. A fetched result passes
 * through getNetworkDataSource, which logs failures, and is then converted by fromResult. Store5
 * writes successful data to widgetCache via the source-of-truth writer. The reader flow from
 * createWidgetFlow then emits the cached value run through mapper. When persist is false,
 * widgetCache never calls widgetDiskStore.
 */
package com.dortano.core.widget.store

import com.dortano.core.cache.keyedCache
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import logging.Log2 as Log
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadResponse
import app.report.ErrorReport
import result.Result

internal class InputWidgetStoreImpl<I : SlugProvider, N : Any, D : Any>(
    scope: CoroutineScope,
    private val customFetcher: suspend (I) -> Result<N, Throwable>,
    private val widgetDiskStore: WidgetDiskStore,
    private val serializer: KSerializer<N>,
    persist: Boolean,
    private val mapper: (N) -> D
) : WidgetStore<I, N, D> {

    // Disk access only happens when the store is persistent
    private val widgetCache = keyedCache<String, N>(
        reader = { key ->
            if (persist) widgetDiskStore.readWidget(key, serializer) else null
        },
        writer = { key, value ->
            if (persist) widgetDiskStore.writeWidget(key, value, serializer)
        }
    )

    /**
     * Store5's own memory cache is disabled, so reads come only from the source of truth backed by
     * widgetCache; store work runs in the supplied scope.
     */
    private val widgetStore = StoreBuilder
        .from(
            fetcher = Fetcher.ofResult { input: I -> getNetworkDataSource(input).fromResult() },
            sourceOfTruth = SourceOfTruth.of(
                reader = ::createWidgetFlow,
                writer = { input, response ->
                    widgetCache.save(input.slug(), response)
                }
            )
        )
        .disableCache()
        .scope(scope)
        .build()

    /**
     * Converts the FetchMode into a Store5 request for this input and passes the response flow
     * through filterLoading before returning it.
     */
    final override fun stream(strategy: FetchMode, input: I): Flow<StoreReadResponse<D>> {
        return widgetStore.stream(strategy.toStoreRequest(input)).filterLoading()
    }

    /**
     * Returns the fetcher's result unchanged either way; a failure is only logged, tagged with an
     * ErrorReport marker, and still reaches the store.
     */
    private suspend fun getNetworkDataSource(input: I): Result<N, Throwable> {
        val result = customFetcher(input)
        if (result is Result.Failure) {
            Log.error(
                throwable = result.error,
                message = { buildFailureMessage(input) },
                marker = ErrorReport()
            )
        }
        return result
    }

    private fun buildFailureMessage(input: I): String {
        return "Failed to fetch widget for slug: ${input.slug()}, input: $input"
    }

    /**
     * A missing cache entry stays null instead of going through mapper, and Store5 treats a null
     * from the source-of-truth reader as no data.
     */
    private fun createWidgetFlow(input: I): Flow<D?> {
        return widgetCache
            .observe(input.slug())
            .map { it?.let(mapper) }
    }
}
