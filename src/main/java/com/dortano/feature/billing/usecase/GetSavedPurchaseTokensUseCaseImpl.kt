/*
 * Returns the product ids held by ProductIdsStore, read through a Store5 cached request for the
 * Unit key with refresh set to false.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.repository.ProductIdsStore
import org.mobilenativefoundation.store.store5.StoreReadRequest

public class GetSavedPurchaseTokensUseCaseImpl(private val repository: ProductIdsStore) :
    GetSavedPurchaseTokensUseCase {
    override suspend operator fun invoke(): List<String>? {
        val productIds = repository.fetchProductIds(StoreReadRequest.cached(Unit, false))
        return productIds
    }
}
