package config

import com.dortano.feature.billing.models.BillingTransaction

/**
 * Provides the users purchase status.
 */
interface PurchaseStatusProvider {
    /**
     * A null result may mean no transaction was found.
     */
    suspend fun fetchPurchaseStatus(): BillingTransaction?
}
