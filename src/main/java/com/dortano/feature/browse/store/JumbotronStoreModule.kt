/*
 * Builds a Store keyed by GetJumbotronTextInput that yields jumbotron text as a String. On a fetch
 * it calls the network data source with the input's url and sponsorId. The result is written into
 * a KeyedCache that acts as the source of truth, and Store's own memory cache is turned off, so
 * that KeyedCache holds the only in-memory copy.
 */
package com.dortano.feature.browse.store

import com.dortano.core.cache.KeyedCache
import com.dortano.core.cache.emptyKeyedCache
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.browse.GetJumbotronTextInput
import jumbotron.JumbotronNetworkDataSource
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

class JumbotronStoreModule {

    /**
     * Held per module instance, so every Store built by the same instance reads, writes and
     * deletes through this one cache.
     */
    private val cache: KeyedCache<GetJumbotronTextInput, String> = emptyKeyedCache()

    /**
     * The nonFlowReader loads the cache entry once per request, and fetched text reaches the cache
     * only through writer. delete and deleteAll clear entries for one key or for all keys.
     */
    fun provideJumbotronStore(
        jumbotronNetworkDataSource: JumbotronNetworkDataSource,
        storeScope: CoroutineScope,
    ): Store<GetJumbotronTextInput, String> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetJumbotronTextInput ->
                jumbotronNetworkDataSource
                    .fetchJumbotronText(input.url, input.sponsorId)
                    .toStoreResponse()
            },
            sourceOfTruth = SourceOfTruth.of(
                nonFlowReader = { key -> cache.load(key) },
                writer = { key, value -> cache.save(key, value) },
                delete = { key -> cache.delete(key) },
                deleteAll = { cache.deleteAll() },
            ),
        ).scope(storeScope)
            .disableCache()
            .build()
}
