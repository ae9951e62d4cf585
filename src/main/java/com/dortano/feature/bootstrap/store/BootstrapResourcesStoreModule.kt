package com.dortano.feature.bootstrap.store

import app.bootstrap2.BootstrapRepository
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import mapping.toSummary
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import results.mapSuccess

/**
 * The Store5 module for Bootstrap resources.
 * It fetches the resources from the network data source, with the in-memory cache disabled.
 */
class BootstrapResourcesStoreModule {

    fun provideBootstrapResourcesStore(
        scope: CoroutineScope,
        networkDataSource: BootstrapRepository,
    ): Store<AdTrackingDispatcher, AssetCampaignDto> =
        StoreBuilder.from(
            Fetcher.ofResult { key: AdTrackingDispatcher ->
                networkDataSource.loadBootstrap(
                    language = key.language
                ).mapSuccess { _, response ->
                    AssetCampaignDto(
                        summary = toSummary(response)
                    )
                }.toStoreResponse()
            }
        )
            .disableCache()
            .scope(scope)
            .build()
}
