/*
 * Builds the current Amazon billing transaction from the store's user id and receipts for
 * PurchaseStatusProvider.
 */
package com.dortano.store.amazon.billing

import com.dortano.feature.billing.models.BillingTransaction
import config.PurchaseStatusProvider

internal class AmazonBillingTransactionSource(
    private val amazonBillingStore: AmazonBillingStore,
) : PurchaseStatusProvider {

    override suspend fun fetchPurchaseStatus(): BillingTransaction? {
        val userId = amazonBillingStore.userId
        val receipts = amazonBillingStore.receipts
        // A null or blank user id, or no receipts, gives null. The conversion can also return null
        // when every receipt lacks an id.
        if (userId.isNullOrBlank() || receipts.isEmpty()) return null

        return receipts.toBillingTransaction(userId = userId)
    }
}
