/*
 * Wraps getTorviVik in one Store5 fetcher. The network Result is mapped with mapRailItems and then
 * turned into a FetcherResult by toStoreResponse.
 */
package com.dortano.feature.binge.impl.store

import dto.AssetDto
import dto.SingleLiveEventDto
import app.binge3.GetTorviVikInput
import bingenetwork.BingeNetworkDataSource
import catalog.RailContent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import app.mapper2.ContentConverter
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

/**
 * Provides the store that fetches the Binge rail from the [BingeNetworkDataSource]
 * and maps its items to a list of [RailContent].
 */
@Instrumented
class TorviVikStoreModule {

    fun provideGetTorviVikStore(
        scope: CoroutineScope,
        networkDataSource: BingeNetworkDataSource
    ): Store<GetTorviVikInput, List<RailContent>> = StoreBuilder
        .from(
            Fetcher.ofResult { input: GetTorviVikInput ->
                networkDataSource.getTorviVik(input.id, input.contentSegments).map { _, result ->
                    mapRailItems(result)
                }.toStoreResponse()
            }
        )
        .scope(scope)
        .build()

    private fun mapRailItems(result: AssetDto): List<RailContent> {
        // Only a SingleLiveEventDto supplies related items here. Any other AssetDto, or a missing
        // relationships, binge or data value, gives null.
        val relItems = when (result) {
            is SingleLiveEventDto -> result.relationships?.binge?.data
            else -> null
        }

        // Entries that ContentConverter.toContent cannot convert are dropped, so the list can be
        // shorter than the related data.
        val relRailItems = relItems?.mapNotNull(ContentConverter::toContent)

        // An empty list is returned as ordinary data rather than as a not-found error, unlike the
        // other binge stores.
        return relRailItems ?: emptyList()
    }
}
