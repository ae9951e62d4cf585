/*
 * Builds a Store whose fetcher ignores its String key. It reads the SKU list from a second store,
 * queries billing details for those SKUs, and then returns the first event from the billing event
 * channel as the output. A missing SKU list or a failed SKU query ends the fetch with an error
 * before the channel is read. The store is built with its cache disabled.
 */
package com.dortano.feature.billing.store

import com.newrelic.agent.android.instrumentation.Instrumented
import result.Result
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.fromResult
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingEventChannel
import com.dortano.feature.billing.BillingClientException.BillingException
import com.dortano.feature.billing.BillingResult
import com.dortano.feature.billing.usecase.SkuListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
class StoreProductsStoreModule {

    /**
     * Suspends until the channel gives its first event, or completes without one, and maps it to a
     * Result. A Success event wraps its data in Output. A Failure event keeps its throwable as the
     * cause. A channel that ends with no event gives a Failure.
     */
    private suspend fun fetchPlans(billingPlansManager: BillingEventChannel): Result<Output, Throwable> {
        return when (val plans = billingPlansManager.observeEvents().firstOrNull()) {
            is BillingResult.Success -> Result.Success(Output(plans.data))
            is BillingResult.Failure -> Result.Failure(Throwable("Billing store error", plans.throwable))
            null -> Result.Failure(Throwable("Billing store error - BillingPlansStoreEvent is null"))
        }
    }

    fun provideProductsStore(
        scope: CoroutineScope,
        storeBillingClient: BillingClient,
        billingPlansManager: BillingEventChannel,
        skuStore: Store<Unit, SkuListResult>,
    ): Store<String, Output> {
        // The key is never read, so every key runs the same fetch.
        val fetcher = Fetcher.ofResult { _: String ->
            val skus = skuStore.stream(StoreReadRequest.cached(Unit, refresh = true))
                .filterLoading()
                .dataValueOrNull().filterNotNull().firstOrNull()?.skus
                ?: return@ofResult FetcherResult.Error.Exception(Throwable("SKUs are null"))

            val result = storeBillingClient.querySkuDetails(skus = skus)

            // A failed SKU query returns before fetchPlans runs, so the channel is only awaited
            // after the query succeeds.
            if (result is common.result.Result.Failure) {
                val billingError = result.error as BillingException

                return@ofResult FetcherResult.Error.Exception(Throwable("Billing store error", billingError))
            }

            // Converts the channel's Result into the fetcher's result type.
            fetchPlans(billingPlansManager).fromResult()
        }

        // With disableCache, no in-memory copy is kept, so each read runs the fetch again.
        return StoreBuilder.from(fetcher)
            .disableCache()
            .scope(scope)
            .build()
    }
}
