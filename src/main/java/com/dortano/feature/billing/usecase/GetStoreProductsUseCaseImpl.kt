/*
 * Builds store products by fetching saved SKUs, asking GetStoreBillingDataUseCase for their
 * billing data and converting each plan into MappingData. A missing SKU list or a billing failure
 * becomes a Failure result.
 */
package com.dortano.feature.billing.usecase

import app.billing4.MappingData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.BillingPlanStoreData

@Instrumented
class GetStoreProductsUseCaseImpl(
    private val getSkusUseCase: GetSavedPurchaseTokensUseCase,
    private val getStoreBillingDataUseCase: GetStoreBillingDataUseCase,
) : GetStoreProductsUseCase {
    override suspend operator fun invoke(): GetStoreProductsUseCase.Result {
        val skus = getSkusUseCase.execute()

        // A null SKU list ends here with a generic "GetSkus failed" Failure, and the billing data
        // lookup is never called.
        return if (skus != null) {
            when (val result = getStoreBillingDataUseCase.execute(GetStoreBillingDataUseCase.Params(skus))) {
                is GetStoreBillingDataUseCase.Result.Success -> GetStoreProductsUseCase.Result.Success(result.storeBillingPlanList.toStoreProducts())
                is GetStoreBillingDataUseCase.Result.Failure -> GetStoreProductsUseCase.Result.Failure(result.throwable)
            }
        } else {
            GetStoreProductsUseCase.Result.Failure(Throwable("GetSkus failed"))
        }
    }

    /**
     * Each plan maps to one MappingData whose first argument is null. For example, a plan with a
     * null price and two offers gives amount "" and two Offer entries in the same order.
     */
    private fun List<BillingPlanStoreData>.toStoreProducts() = map {
        MappingData(
            null,
            sku = it.productId,
            amount = it.price.orEmpty(),
            currency = it.currency.orEmpty(),
            offers = it.offerList.map { offer ->
                MappingData.Offer(
                    offer.amount,
                    offer.cycles,
                    offer.offerId,
                    offer.period,
                )
            },
        )
    }
}
