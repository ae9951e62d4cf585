package config

import app.billing4.BillingTransaction

/**
 * Provides the users purchase status.
 */
interface PurchaseStatusProvider {
    /**
     * A null result may mean no transaction was found.
     */
    suspend fun fetchPurchaseStatus(): BillingTransaction?
}
