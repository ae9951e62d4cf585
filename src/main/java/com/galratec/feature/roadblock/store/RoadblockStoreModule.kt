/*
 * Builds a Store5 store keyed by Input that fetches Roadblock offers for the input's SKU data on
 * every request. It wraps the mapped page in a RoadblockWidget. A null SKU list becomes an empty
 * product list, so the fetch still runs. Caching is disabled, and the store lives in the
 * caller-supplied coroutine scope.
 */
package com.galratec.feature.roadblock.store

import app.browse.mapper.PageMapper
import app.browse.mapper.toProductList
import com.galratec.feature.roadblock.RoadblockNetworkDataSource as RoadblockDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import app.apiresult.map
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import widget.dto.AlriVanDto

/**
 * Provides the Roadblock store, mapping the fetched [AlriVanDto] into a [RoadblockWidget].
 */
@Suppress("UnusedPrivateMember")
internal class RoadblockStoreModule {

    /**
     * The DTO is mapped into a widget before toStoreResponse converts the result into the store's
     * response type.
     */
    fun provideRoadblockStore(
        scope: CoroutineScope,
        roadblockNetworkDataSource: RoadblockDataSource,
        alriVanMapper: PageMapper,
    ): Store<Input, RoadblockWidget> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: Input ->
                roadblockNetworkDataSource.getRoadblockOffers(
                    skuData = input.skuData.orEmpty().toProductList(),
                ).map { dto ->
                        mapResponseToWidget(alriVanMapper, dto)
                    }.toStoreResponse()
            },
        ).scope(scope).disableCache().build()

    private fun mapResponseToWidget(
        alriVanMapper: PageMapper,
        dto: AlriVanDto,
    ): RoadblockWidget = RoadblockWidget(alriVanMapper.map(dto))
}
