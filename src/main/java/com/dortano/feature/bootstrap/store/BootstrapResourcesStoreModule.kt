/*
 * Builds a Store5 store that loads bootstrap resources for a key's language from the repository on
 * demand. A successful response is turned into a summary and wrapped in BootstrapResourcesValue;
 * the result is then converted into a Store response. The in-memory cache is disabled, so reuse
 * across calls is decided elsewhere, for example by the TTL check.
 */
package com.dortano.feature.bootstrap.store

import app.bootstrap2.BootstrapRepository
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import dto.mapping.SummaryMapper.toSummary
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

/**
 * The Store5 module for Bootstrap resources.
 * It fetches the resources from the network data source, with the in-memory cache disabled.
 */
class BootstrapResourcesStoreModule {

    /**
     * The fetcher runs in the given scope; only key.language is sent to the repository.
     */
    fun provideBootstrapResourcesStore(
        scope: CoroutineScope,
        networkDataSource: BootstrapRepository,
    ): Store<BootstrapResourcesKey, BootstrapResourcesValue> =
        StoreBuilder.from(
            Fetcher.ofResult { key: BootstrapResourcesKey ->
                networkDataSource.loadBootstrap(
                    language = key.language
                ).map { response ->
                    BootstrapResourcesValue(
                        resources = response.toSummary()
                    )
                }.toStoreResponse()
            }
        )
            .disableCache()
            .scope(scope)
            .build()
}
