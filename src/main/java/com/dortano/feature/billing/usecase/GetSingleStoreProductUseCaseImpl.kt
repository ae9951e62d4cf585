/*
 * Resolves a single product card by handing the SKU to the products repository; a null result
 * passes through unchanged.
 */
package com.dortano.feature.billing.usecase

import app.billing4.ProductsCards.Section.Card as Card2
import com.dortano.feature.billing.repository.ProductsRepository

internal class GetSingleStoreProductUseCaseImpl(
    private val repository: ProductsRepository,
) : GetSingleStoreProductUseCase {
    override suspend fun getStoreProduct(sku: String): Card2? {
        return repository.getCard(sku)
    }
}
