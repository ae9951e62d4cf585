/*
 * Builds a Store keyed by ConcurrencyTemplateInput that fetches a config over the network and maps
 * the result to a DorriLor. Each field of the key is passed one-for-one to the fetcher. The result
 * is mapped first and then turned into a store response.
 */
package com.galratec.feature.concurrencytemplate.impl.store

import app.browse.mapper.DtoMapper
import app.navigation.route.DorriLor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import config.fetch.ConfigFetcher
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

@Instrumented
class ConcurrencyTemplateStoreModule {

    /**
     * Only a fetcher is given to the builder, so every value comes from the network call. The
     * scope argument is handed to the builder unchanged.
     */
    fun provideConcurrencyTemplateStore(
        scope: CoroutineScope,
        concurrencyTemplateNetworkDataSource: ConfigFetcher,
        dorriLorMapper: DtoMapper
    ): Store<ConcurrencyTemplateInput, DorriLor> =
        StoreBuilder
            .from(
                Fetcher.ofResult { key: ConcurrencyTemplateInput ->
                    val networkResult = concurrencyTemplateNetworkDataSource.fetchConfig(
                        accountSegments = key.accountSegments,
                        discoveryContentSegments = key.discoveryContentSegments,
                        playableContentSegments = key.playableContentSegments,
                        skus = key.skus,
                        clientMoment = key.clientMoment,
                        configSlug = key.configSlug
                    )

                    // The DTO is mapped before the conversion, so the store holds DorriLor values
                    // rather than the raw network DTO.
                    networkResult.map { dto ->
                        dorriLorMapper.map(dto)
                    }.toStoreResponse()
                }
            )
            .scope(scope)
            .build()
}
