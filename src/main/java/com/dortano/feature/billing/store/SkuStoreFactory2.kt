/*
 * Builds a Store5 store with a Unit key that fetches the sku list from SkusNetworkDataSource. A
 * success is wrapped in SkuListResult, and a failure passes through toStoreResponse unchanged.
 * Unlike the other factories here it does not call disableCache, so the Store's default memory
 * cache stays on, with a single entry for the single Unit key.
 */
package com.dortano.feature.billing.store

import com.dortano.backend.products.skus.SkusNetworkDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.billing.usecase.SkuListResult
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

class SkuStoreFactory2 {
    fun createSkuStore(
        scope: CoroutineScope,
        skusNetworkDataSource: SkusNetworkDataSource
    ): Store<Unit, SkuListResult> =
        StoreBuilder.from(
            Fetcher.ofResult { _: Unit ->
                skusNetworkDataSource.getSkus()
                    .map { product -> SkuListResult(product) }
                    .toStoreResponse()
            }
        ).scope(scope).build()
}
