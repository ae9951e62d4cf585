/*
 * Builds two independent Store5 stores over the account repository for first-party data. The get
 * store fetches the data and maps the response DTO into FirstPartyData. The set store turns a
 * FirstPartyData key into an update request and sends it. Both disable the memory cache, so every
 * request reaches the fetcher, and both run in the supplied scope.
 */
package com.dortano.feature.account.datastore

import com.dortano.core.repository.extensions.toStoreResponse
import app.account.AccountRepository
import kotlinx.coroutines.CoroutineScope
import mapper.toFirstPartyData
import mapper.toSetRequest
import app.apiresult.map
import app.profile2.FirstPartyData
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class FirstPartyDataStoreModule {

    fun provideGetFirstPartyDataStore(
        scope: CoroutineScope,
        networkDataSource: AccountRepository,
    ): Store<Unit, FirstPartyData> =
        StoreBuilder.from(
            Fetcher.ofResult<Unit, FirstPartyData> {
                // Mapping is applied to the repository result before toStoreResponse, so the store
                // emits FirstPartyData rather than the DTO.
                val response = networkDataSource
                    .getFirstPartyData()
                    .map { dto ->
                        dto.toFirstPartyData()
                    }

                response.toStoreResponse()
            },
        )
            .disableCache()
            .scope(scope)
            .build()

    fun provideSetFirstPartyDataStore(
        scope: CoroutineScope,
        networkDataSource: AccountRepository,
    ): Store<FirstPartyData, Unit> =
        StoreBuilder.from(
            Fetcher.ofResult<FirstPartyData, Unit> { firstPartyData ->
                val response = firstPartyData
                    .toSetRequest()
                    .let {
                        // The store key is the data to save, so each distinct FirstPartyData value
                        // is its own request, and the output carries no data.
                        networkDataSource.updateFirstPartyData(it)
                    }

                response.toStoreResponse()
            },
        )
            .disableCache()
            .scope(scope)
            .build()
}
