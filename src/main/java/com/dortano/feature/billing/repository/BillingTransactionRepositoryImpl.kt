/*
 * Passes each call straight to BillingTransactionStore, keyed by profile id.
 */
package com.dortano.feature.billing.repository

import com.dortano.feature.billing.models.BillingTransaction
import com.dortano.feature.billing.store.BillingTransactionStore

internal class BillingTransactionRepositoryImpl(
    private val store: BillingTransactionStore
) : BillingTransactionRepository {

    /**
     * A null result from the store becomes an empty list, so callers never get null.
     */
    override suspend fun getTransactions(profileId: String): List<BillingTransaction> =
        store.getTransactions(profileId).orEmpty()

    /**
     * The entry is picked by purchase token within the profile.
     */
    override suspend fun remove(profileId: String, purchaseToken: String) =
        store.remove(profileId, purchaseToken)

    override suspend fun add(profileId: String, billingTransaction: BillingTransaction) =
        store.add(profileId, billingTransaction)
}
