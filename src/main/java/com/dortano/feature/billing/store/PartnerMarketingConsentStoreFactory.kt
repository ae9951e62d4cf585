/*
 * Builds a Store5 store keyed by PartnerMarketingConsentInput whose fetcher calls fetchOrder on
 * the given OrderSource with the input's query template and order id. The fetch result is
 * converted to a Store response without change. The store's output type is Unit, so callers learn
 * only whether the call succeeded or failed.
 */
package com.dortano.feature.billing.store

import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import graphql.OrderSource

class PartnerMarketingConsentStoreFactory {
    fun createPartnerMarketingConsentStore(
        scope: CoroutineScope,
        partnerMarketingConsentNetworkDataSource: OrderSource
    ): Store<PartnerMarketingConsentInput, Unit> {
        val fetcher = Fetcher.ofResult { input: PartnerMarketingConsentInput ->
            val result = partnerMarketingConsentNetworkDataSource.fetchOrder(
                queryTemplate = input.queryTemplate,
                orderId = input.orderId
            )
            result.toStoreResponse()
        }
        // disableCache turns off the store's memory cache, so a repeated input is not served from
        // memory.
        return StoreBuilder.from(
            fetcher = fetcher
        ).disableCache().scope(scope).build()
    }
}
