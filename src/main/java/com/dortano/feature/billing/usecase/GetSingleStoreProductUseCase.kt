/*
 * Contract for looking up one store product card by its SKU, or null.
 */
package com.dortano.feature.billing.usecase

import app.billing4.ProductsCards.Section.Card as Card2

public interface GetSingleStoreProductUseCase {
    public suspend fun getStoreProduct(sku: String): Card2?
}
