/*
 * Builds legacy roadblock widgets two ways: the clip widget straight from the network data source
 * and mapped by the page mapper, and promotional offers through a Store keyed on SKU data.
 */
package com.galratec.feature.roadblock.repository

import app.billing4.MappingData
import com.galratec.feature.roadblock.RoadblockNetworkDataSource
import com.galratec.feature.roadblock.store.Input as RoadblockInput
import com.galratec.feature.roadblock.store.RoadblockWidget as RoadblockOutput
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.toResult
import result.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.navigation.route.LegacyAlriVan
import app.browse.mapper.PageMapper
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class RoadblockRepositoryImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val roadblockStore: Store<RoadblockInput, RoadblockOutput>,
    private val roadblockNetworkDataSource: RoadblockNetworkDataSource,
    private val alriVanMapper: PageMapper
) : RoadblockRepository {

    override suspend fun getClipWidget(): LegacyAlriVan? {
        // Runs on the dispatcher provider's main dispatcher; any failure from the network call is
        // swallowed and reported as null, while success maps the DTO without labels.
        return withContext(dispatcherProvider.main()) {
            roadblockNetworkDataSource.getRoadblock().toResult()
                .let { result ->
                    when (result) {
                        is Result.Failure -> null
                        is Result.Success -> {
                            alriVanMapper.map(
                                dto = result.value,
                                hasLabels = false
                            )
                        }
                    }
                }
        }
    }

    override suspend fun getPromotionalOffersWidget(skuData: List<MappingData>): Result<LegacyAlriVan, Throwable> {
        // Cached read without refresh: the SKU list wrapped in Input is the cache key, and no
        // fresh fetch is forced when a value already exists.
        val roadblockRequest =
            StoreReadRequest.cached(key = RoadblockInput(skuData), refresh = false)

        // The first converted emission wins; the Store's result type is translated into this
        // module's Result, keeping only the widget on success and the error on failure.
        return roadblockStore.stream(roadblockRequest)
            .toResult()
            .first()
            .let { either ->
                when (either) {
                    is common.result.Result.Success -> Result.Success(value = either.value.widget)
                    is common.result.Result.Failure -> Result.Failure(error = either.error)
                }
            }
    }
}
