/*
 * Contract for fetching product IDs through a Store5 read request.
 */
package com.dortano.feature.billing.repository

import org.mobilenativefoundation.store.store5.StoreReadRequest

interface ProductIdsStore {
    suspend fun fetchProductIds(storeRequest: StoreReadRequest<Unit>): List<String>?
}
