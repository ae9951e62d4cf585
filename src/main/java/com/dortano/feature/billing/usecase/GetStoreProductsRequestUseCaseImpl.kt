/*
 * Builds a ProductsRequest from the store products result. A Success is mapped through
 * toOfferCatalog, and any other result returns a request with an empty SKU list instead of an
 * error.
 */
package com.dortano.feature.billing.usecase

import app.partner.transactions.ProductsRequest
import app.paywall.mapping.toOfferCatalog

/**
 * Implementation for [GetStoreProductsRequestUseCase].
 */
internal class GetStoreProductsRequestUseCaseImpl(
    private val getStoreProductsUseCase: GetStoreProductsUseCase
) : GetStoreProductsRequestUseCase {

    override suspend operator fun invoke(): ProductsRequest {
        return when (val result = getStoreProductsUseCase.execute()) {
            is GetStoreProductsUseCase.Result.Success -> {
                result.skuDataList.toOfferCatalog()
            }

            else -> {
                ProductsRequest(skuData = emptyList())
            }
        }
    }
}
